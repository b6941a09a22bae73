/*
 * A plain Dialog that is built entirely in its init block. It inflates the length layout and shows
 * the current unit. Tapping the unit opens a UnitPopup, whose pick is written back to both the
 * field and the label. Confirm parses the input and, if it is valid, dismisses the dialog and then
 * passes the length and unit to the listener. Callers go through show(), which builds the dialog,
 * shows it and returns it.
 */
package com.smart.area

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.smart.scan.library.compat.ToastCompat

/**
 * Asks for the real length of the tapped edge and its unit (picked from [UnitPopup]).
 */
class AreaDialog private constructor(activity: Activity, listener: AreaDialogClickedListener) :
    Dialog(activity) {

    interface AreaDialogClickedListener {
        fun onPositiveButtonClicked(length: Float, unit: String)
    }

    /**
     * Starts at the second entry, cm, and is changed only by the popup's click callback.
     */
    private var unit = UNITS[1]

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_area_length, null, false)
        setContentView(view)
        val input = view.findViewById<EditText>(R.id.et_length)
        val unitText = view.findViewById<TextView>(R.id.tv_unit)
        unitText.text = unit
        unitText.setOnClickListener {
            UnitPopup(activity, UNITS, UNIT_DESCS, object : UnitAdapter.UnitItemClickListener {
                override fun onClicked(unit: String, unitDesc: String, position: Int) {
                    // The this@AreaDialog qualifier is needed because the callback's own unit
                    // parameter shadows the field.
                    this@AreaDialog.unit = unit
                    unitText.text = unit
                }
            }, null).show(unitText)
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // toFloatOrNull gives null for text such as "" or "abc", and gives 2.5f for "2.5".
            val length = input.text.toString().toFloatOrNull()
            // Unparsable, zero or negative input shows a toast and leaves the dialog open. For
            // example, "0" is refused and "0.1" is accepted.
            if (length == null || length <= 0f) {
                ToastCompat.showShort(activity.getString(R.string.area_dialog_invalid))
            } else {
                // The dialog is dismissed before the listener runs, so the listener always sees it
                // already closing.
                dismiss()
                listener.onPositiveButtonClicked(length, unit)
            }
        }
    }

    companion object {
        /**
         * UNITS and UNIT_DESCS are paired by index and both go to the popup, so they must keep the
         * same length and order.
         */
        private val UNITS = listOf("mm", "cm", "m", "km")
        private val UNIT_DESCS = listOf("毫米", "厘米", "米", "千米")

        @JvmStatic
        fun show(activity: Activity, listener: AreaDialogClickedListener): AreaDialog {
            val dialog = AreaDialog(activity, listener)
            dialog.show()
            return dialog
        }
    }
}
