/*
 * Wraps a possibly null list of recognized logos as OutputData, leaving the text result and bitmap
 * at the interface defaults.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class LogoRecognizeData(var logos: List<Logo>? = null) : OutputData<Logo> {
    override
    fun optResult(): String? {
        return super.optResult();
    }

    override
    fun optItemList(): List<Logo>? {
        return logos;
    }

    override
    fun optBitmap(): Bitmap? {
        return super.optBitmap();
    }
}
