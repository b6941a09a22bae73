/*
 * Holds recognized text lines together with the angle, width and height reported with them; the
 * lines list may be null, and the text result and bitmap keep the interface defaults.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class TextRecognizeData(var angle: Int,
                             var width: Int,
                             var height: Int,
                             var lines: List<Line>? = null) : OutputData<Line> {

    override fun optResult(): String? {
        return super.optResult();
    }

    override fun optItemList(): List<Line>? = lines;

    override fun optBitmap(): Bitmap? {
        return super.optBitmap();
    }

}
