/*
 * Pairs an optional bitmap with a list of Count items. optItemList returns that list as given,
 * which may be null, and optResult uses the interface default.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class CountData(
  var bitmap: Bitmap? = null,
  var counts: List<Count>? = null
) : OutputData<Count> {
  override fun optBitmap(): Bitmap? {
    return bitmap
  }

  override fun optItemList(): List<Count>? {
    return counts
  }

  override fun optResult(): String? {
    return super.optResult()
  }
}
