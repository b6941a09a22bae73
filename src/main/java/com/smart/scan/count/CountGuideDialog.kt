/*
 * Shows a guide dialog for the counting screen until the user confirms it with its checkbox
 * ticked, keeping that choice as a boolean preference. Callers go through showIfNeeded, which
 * builds and shows the dialog only while the flag is unset. Every constructor inflates the bound
 * layout through setupViews. The checkbox state lives only in the icon's selected flag, which the
 * confirm handler reads before dismissing.
 */
package com.smart.scan.count

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.smart.scan.R
import com.smart.scan.databinding.DialogCountGuideBinding
import com.smart.scan.library.util.DensityUtil
import com.smart.scan.library.util.PreferenceUtil

class CountGuideDialog : Dialog {
    private lateinit var dataBinding: DialogCountGuideBinding

    /**
     * The one-argument form falls back to the shared common dialog style.
     */
    constructor(context: Context) : this(context, R.style.Dialog_Common)
    constructor(context: Context, themeResId: Int) : super(
        context,
        themeResId
    ) {
        setupViews()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        setupViews()
    }

    private fun setupViews() {
        val inflater = LayoutInflater.from(getContext())
        dataBinding =
            DataBindingUtil.inflate<DialogCountGuideBinding>(
                inflater,
                R.layout.dialog_count_guide,
                null,
                false
            )
        // Fixes the content width at 320dp converted to pixels, with the height wrapping the
        // layout.
        setContentView(
            dataBinding.root,
            ViewGroup.LayoutParams(
                DensityUtil.dip2px(
                    getContext(),
                    320F
                ), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        setCancelable(true)
        // Back can still close the dialog, but an outside tap cannot; either way the flag stays
        // unset, so the guide returns next time.
        setCanceledOnTouchOutside(false)

        // Starts unticked, so confirming without a tap leaves the guide to show again.
        dataBinding.checkIcon.setSelected(false)
        dataBinding.checkArea.setOnClickListener { v -> onCheckboxClick(v) }
        dataBinding.confirmButton.setOnClickListener { v -> onConfirmClick(v) }
    }

    private fun onCheckboxClick(v: View) {
        dataBinding.checkIcon.setSelected(!dataBinding.checkIcon.isSelected)
    }

    /**
     * Only a ticked box writes the flag; an unticked confirm just closes the dialog.
     */
    private fun onConfirmClick(v: View) {
        if (dataBinding.checkIcon.isSelected) {
            markShown()
        }
        dismiss()
    }

    companion object {
        private const val shownKey = "key_count_guide_has_shown"

        private fun shouldShow(): Boolean {
            return !PreferenceUtil.getBoolean(shownKey, false)
        }

        private fun markShown() {
            PreferenceUtil.putBoolean(shownKey, true)
        }

        fun showIfNeeded(context: Context) {
            if (shouldShow()) {
                CountGuideDialog(context).show()
            }
        }
    }
}
