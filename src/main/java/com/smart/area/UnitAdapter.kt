/*
 * Shows two parallel string lists, units and their descriptions, as rows titled
 * "description(unit)" and reports a tapped row to one listener. onCreateViewHolder inflates the
 * row binding, onBindViewHolder reads both lists at the same position and hooks the title's click
 * to notifyItemClicked, and that forwards to whatever listener setClickListener last stored.
 */
package com.smart.area

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.smart.area.databinding.ItemAreaUnitBinding

class UnitAdapter(
    private val mContext: Context,
    private val mUnitList: List<String>,
    private val mUnitDescList: List<String>
) : RecyclerView.Adapter<UnitAdapter.UnitHolder>() {

    private var clickListener: UnitItemClickListener? = null


    /**
     * The listener is read at click time, so one set after binding still receives clicks; while it
     * is null a tap does nothing.
     */
    private fun notifyItemClicked(unit: String, unitDesc: String, position: Int, view: View) {
        clickListener?.onClicked(unit, unitDesc, position)
    }


    /**
     * Passing null stops click reports without rebinding rows.
     */
    fun setClickListener(listener: UnitItemClickListener?) {
        this.clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitHolder {
        val binding = DataBindingUtil.inflate<ItemAreaUnitBinding>(
            LayoutInflater.from(mContext),
            R.layout.item_area_unit,
            parent,
            false
        )
        return UnitHolder(binding)
    }

    // Shows nothing when the unit and description lists do not match in size
    override fun getItemCount(): Int {
        return if (mUnitList.size == mUnitDescList.size) {
            mUnitList.size
        } else {
            0
        }
    }


    /**
     * Both lists are indexed by the same position, which getItemCount only allows when their sizes
     * match. Example: description "Square meter" with unit "m2" shows "Square meter(m2)". The
     * click lambda keeps the position from bind time.
     */
    override fun onBindViewHolder(holder: UnitHolder, position: Int) {
        val unitDesc = mUnitDescList[position]
        val unit = mUnitList[position]
        holder.binding.title.text = "$unitDesc($unit)"

        holder.binding.title.setOnClickListener {
            notifyItemClicked(unit, unitDesc, position, it)
        }
    }

    /**
     * The binding is kept so onBindViewHolder can reach the title view directly.
     */
    class UnitHolder(var binding: ItemAreaUnitBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface UnitItemClickListener {
        fun onClicked(unit: String, unitDesc: String, position: Int)
    }

}
