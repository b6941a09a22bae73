/*
 * Recognition result contract: an item list, with the text result defaulting to empty and the
 * bitmap to null.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
interface OutputData<T : OutputItemData> {
    fun optResult(): String? {
        return ""
    }

    fun optItemList(): List<T>?;

    fun optBitmap(): Bitmap? {
        return null;
    }
}
