/*
 * Builds a dropdown that lists units through UnitAdapter on a rounded, shadowed card and closes
 * itself once a unit is picked. init inflates the layout, attaches the adapter, paints the
 * background, configures the PopupWindow and finally wraps the caller's click listener in
 * UnitClickDismissListener. show places the popup below an anchor view. A pick first reaches the
 * caller's listener and then dismisses the window, which in turn fires the dismiss listener passed
 * to the constructor; that listener also fires for any other dismissal.
 */
package com.smart.area

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.smart.area.databinding.LayoutAreaUnitPopupBinding
import com.smart.scan.library.ui.ShadowDrawable
import com.smart.scan.library.util.DensityUtil

class UnitPopup(
    mContext: Context,
    mUnitList: List<String>,
    mUnitDescList: List<String>,
    mListener: UnitAdapter.UnitItemClickListener?,
    mDismissListener: PopupWindow.OnDismissListener?
) {
    private val binding: LayoutAreaUnitPopupBinding
    private val popupWindow: PopupWindow

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            R.layout.layout_area_unit_popup,
            null,
            false
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)

        val adapter = UnitAdapter(mContext, mUnitList, mUnitDescList)
        binding.recyclerView.adapter = adapter

        // Corner radius, shadow radius and shadow offsets are given in dp and converted to pixels,
        // so the card looks the same at every screen density.
        val drawable = ShadowDrawable.Builder().setRadius(DensityUtil.dp2px(8f))
            .setShadowColor(Color.parseColor("#26000000"))
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setShadowRadius(DensityUtil.dp2px(8f))
            .setDx(DensityUtil.dp2px(5f))
            .setDy(DensityUtil.dp2px(3f))
            .build()

        binding.root.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ViewCompat.setBackground(binding.root, drawable)

        // Width is fixed at 116dp; height follows the list content.
        popupWindow = PopupWindow(binding.root, DensityUtil.dp2px(116f), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable and outside-touchable together with a non-null background drawable let a tap
        // outside the popup or the back key dismiss it.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // With clipping off the window may be placed partly beyond the screen bounds.
        popupWindow.isClippingEnabled = false
        popupWindow.setOnDismissListener(mDismissListener)

        // Set last because the wrapper closes the popup through popupWindow, which must already be
        // assigned.
        adapter.setClickListener(UnitClickDismissListener(mListener, this))
    }


    fun show(anchor: View) {
        // Placed 3dp left of the anchor's left edge and 12dp below its bottom.
        popupWindow.showAsDropDown(anchor, -DensityUtil.dp2px(3f), DensityUtil.dp2px(12f))
    }

    // Forwards the click and closes the popup
    class UnitClickDismissListener(
        private val listener: UnitAdapter.UnitItemClickListener?,
        private val popup: UnitPopup
    ) : UnitAdapter.UnitItemClickListener {
        /**
         * The caller's listener runs before dismiss, so it sees the pick before the dismiss
         * listener fires.
         */
        override fun onClicked(unit: String, unitDesc: String, position: Int) {
            listener?.onClicked(unit, unitDesc, position)
            popup.popupWindow.dismiss()
        }
    }
}
