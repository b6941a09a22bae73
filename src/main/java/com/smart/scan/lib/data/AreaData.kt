/*
 * Wraps a single bitmap result as OutputData. It never carries an item list, and its text result
 * uses the interface default.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class AreaData(
  var bitmap: Bitmap? = null
) : OutputData<OutputItemData> {
  override fun optBitmap(): Bitmap? {
    return bitmap
  }

  override fun optItemList(): List<OutputItemData>? {
    return null
  }

  override fun optResult(): String? {
    return super.optResult()
  }
}
