/*
 * Wraps a possibly null list of scene tags as OutputData, leaving the text result and bitmap at
 * the interface defaults.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class SceneRecognizeData(var tags: List<Scene>? = null) : OutputData<Scene> {

    override fun optResult(): String? {
        return super.optResult();
    }

    override fun optItemList(): List<Scene>? = tags;

    override fun optBitmap(): Bitmap? = super.optBitmap()
}
