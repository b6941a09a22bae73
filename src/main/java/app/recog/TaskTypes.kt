/*
 * Holds task type name strings and two helpers that treat names starting with "COUNT_" as count
 * types, so the bare COUNT value is not one.
 */
package app.recog

import java.util.Locale

object TaskTypes {
    const val LOGO_RECOG = "RECOG_LOGO"
    const val FRUIT_RECOG = "RECOG_FRUIT"
    const val FOOD_RECOG = "RECOG_FOOD"

    const val MEASURE = "MEASURE"
    const val TRANS = "TRANS"

    const val COUNT  = "COUNT"
    const val COUNT_STEEL_TUBE = "COUNT_STEEL_TUBE"
    const val COUNT_REBAR = "COUNT_REBAR"
    const val COUNT_ROUND_LOG = "COUNT_ROUND_LOG"
    const val COUNT_BAMBOO_STICK = "COUNT_BAMBOO_STICK"
    const val COUNT_PILL = "COUNT_PILL"
    const val COUNT_PEARL = "COUNT_PEARL"
    const val COUNT_BY_YOLO4 = "COUNT_BY_YOLO4"
    const val COUNT_BY_YOLO5_REBAR = "COUNT_BY_YOLO5_REBAR"

    const val WORD = "WORD"

    const val AREA = "AREA"
    const val PDF = "PDF"
    const val FILE = "FILE"

    const val CERT = "CERT"
    const val CERT_ID = "CERT_ID"
    const val CERT_ID2 = "CERT_ID2"
    const val CERT_BANK = "CERT_BANK"
    const val CERT_HOUSEHOLD = "CERT_HOUSEHOLD"
    const val CERT_DRIVER = "CERT_DRIVER"
    const val CERT_VEHICLE = "CERT_VEHICLE"
    const val CERT_BUSINESS = "CERT_BUSINESS"

    const val RECOG = "RECOG"
    const val RECOG_SCENE = "RECOG_SCENE"

    // A count type that does not mention the given model becomes "COUNT_BY_<MODEL>".
    @JvmStatic
    fun toCountType(type: String?, model: String?): String {
        // A null type yields an empty string, not null.
        val countType = type ?: return ""
        if (countType.startsWith("COUNT_")) {
            if (!model.isNullOrEmpty()) {
                // Compares against the upper-cased model, so model "yolo4" leaves COUNT_BY_YOLO4
                // unchanged.
                if (!countType.contains(model.toUpperCase(Locale.ROOT))) {
                    // Example: COUNT_PILL with model "yolo5" becomes COUNT_BY_YOLO5, upper-cased
                    // with the root locale so the device language cannot change it.
                    return ("COUNT_BY_$model").toUpperCase(Locale.ROOT)
                }
            }
        }
        // Non-count types and null or empty models pass through unchanged.
        return countType
    }

    fun isCountType(type: String?): Boolean {
        // Null gives false, and so does the bare COUNT constant.
        return type?.startsWith("COUNT_")?: false
    }
}
