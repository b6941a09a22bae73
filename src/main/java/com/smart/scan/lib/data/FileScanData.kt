/*
 * Holds a file-scan result: the image angle, the original width and height, and a list of
 * FileScanImage items exposed through optItemList. The bitmap and the text result use the
 * interface defaults.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class FileScanData(
  var imageAngle: Int,
  var originWidth: Int,
  var originHeight: Int,
  var imageList: List<FileScanImage>? = null
) : OutputData<FileScanImage> {

  override fun optBitmap(): Bitmap? {
    return super.optBitmap()
  }

  override fun optItemList(): List<FileScanImage>? {
    return imageList
  }

  override fun optResult(): String? {
    return super.optResult()
  }
}
