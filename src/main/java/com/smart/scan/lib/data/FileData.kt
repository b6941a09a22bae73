/*
 * Carries a plain string result only. optResult returns it, optItemList always returns null, and
 * the bitmap uses the interface default.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class FileData(
  var result: String? = null
) : OutputData<OutputItemData> {

  override fun optBitmap(): Bitmap? {
    return super.optBitmap()
  }

  override fun optItemList(): List<OutputItemData>? {
    return null
  }

  override fun optResult(): String? {
    return result
  }
}
