/*
 * Static helpers for AR measurement. One turns a length given in meters into a two-decimal string
 * with a mm, cm, m or km suffix. The other asks ARCore, through the app context, whether this
 * device supports it.
 */
package com.smart.scan.armeasure

import android.util.Log
import com.google.ar.core.ArCoreApk
import com.smart.scan.os.AppContext
import java.text.DecimalFormat
import java.text.NumberFormat

object ArMeasureHelper {

    private val MILLIMETER_UNIT = "mm"
    private val CENTIMETER_UNIT = "cm"
    private val METER_UNIT = "m"
    private val KILOMETER_UNIT = "km"

    /**
     * 长度显示格式化
     */
    @JvmStatic
    fun formatLength(lengthM: Double): String {
        val format: NumberFormat = DecimalFormat("0.00") // 格式化设置
        with(lengthM) { return when {
            // Branches are tested in order. For example, 0.005 gives 5.00mm, 0.5 gives 50.00cm,
            // 12.3 gives 12.30m and 2500 gives 2.50km. Negative input takes the mm branch.
            this * 1000.0 < 10.0 -> format.format(this * 1000.0) + MILLIMETER_UNIT
            this * 100.0 < 100.0 -> format.format(this * 100.0) + CENTIMETER_UNIT
            this * 1.0 < 1000.0 -> format.format(this * 1.0) + METER_UNIT
            else -> format.format(this / 1000.0) + KILOMETER_UNIT
        } }
    }

    @JvmStatic
    fun isArCoreSupported() : Boolean {
        val availability: ArCoreApk.Availability = ArCoreApk.getInstance().checkAvailability(AppContext.getContext())
        Log.d("ArMeasureHelper","是否支持ArCore: $availability, ${availability.isSupported}")
        return availability.isSupported
    }

}
