/*
 * Turns classifier recognitions into Count records, scaling each confidence to a percentage, and
 * pairs the list with an optional bitmap as CountData.
 */
package com.smart.scan.lib.utils

import android.graphics.Bitmap
import com.smart.count.tflite.Classifier
import com.smart.scan.lib.data.Count
import com.smart.scan.lib.data.CountData

object CountMapper {
    @JvmStatic
    fun toCountData(bitmap: Bitmap?, srcList: MutableList<Classifier.Recognition>) : CountData{
        return CountData(bitmap, toCounts(srcList))
    }

    @JvmStatic
    fun toCounts(srcList: MutableList<Classifier.Recognition>) : MutableList<Count>{
        val ret = mutableListOf<Count>()
        for (src in srcList){
            src?.let {
                // Confidence is multiplied by 100, so 0.87 is stored as about 87.
                val dst = Count(it.title, (it.confidence * 100), it.location)
                ret.add(dst)
            }
        }
        return ret
    }
}
