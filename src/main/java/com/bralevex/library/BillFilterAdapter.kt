/*
 * Shows bill filter types as centred text cells 36 dp high and tracks which positions are
 * selected. setNewData replaces the list, and toggleSelected, setSelectedArray and reset change
 * the selection; each change is followed by a notify call so the bound cells redraw. The selection
 * is keyed by adapter position, not by item, so setNewData keeps it as it was. Clicks go only to
 * the registered listener, which receives the adapter, the clicked view and the holder's position
 * at click time.
 */
package com.bralevex.library

import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.extens.dpToPx
import com.torsavio.module.basecommon.response.wallet.BillConfig

/**
 * 流水筛选项：选中的项以 位置 -> 类型 记在 SparseArray 中
 */
class BillFilterAdapter : RecyclerView.Adapter<BillFilterAdapter.Holder>() {
    private var data: List<BillConfig.ConfigType> = emptyList()
    /**
     * Only the presence of a key marks a cell as selected; the stored ConfigType.type value is
     * never read in this class.
     */
    private var selected = SparseArray<Int>()
    private var itemClick: ((BillFilterAdapter, View, Int) -> Unit)? = null

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setNewData(list: List<BillConfig.ConfigType>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = data[position]

    fun setOnItemClickListener(listener: (BillFilterAdapter, View, Int) -> Unit) {
        itemClick = listener
    }

    /**
     * Keeps the caller's array itself, so later toggles and resets also change that same instance,
     * and getSelectedArray returns it.
     */
    fun setSelectedArray(array: SparseArray<Int>) {
        selected = array
        notifyDataSetChanged()
    }

    fun getSelectedArray() = selected

    fun toggleSelected(position: Int, type: BillConfig.ConfigType) {
        // Calling this twice for position 3 first stores the type under key 3 and then removes it,
        // which restores the earlier selection.
        if (selected.get(position) != null) selected.remove(position) else selected.put(position, type.type)
        notifyItemChanged(position)
    }

    fun reset() {
        selected.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val textView = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 36f.dpToPx())
        }
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val isSelected = selected.get(position) != null
        holder.textView.text = data[position].name
        holder.textView.isSelected = isSelected
        val res = holder.textView.resources
        holder.textView.setBackgroundColor(res.getColor(if (isSelected) R.color.bill_item_selected else R.color.bill_item_normal, null))
        // Selected text is opaque white and other text is opaque dark grey.
        holder.textView.setTextColor(if (isSelected) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
        // bindingAdapterPosition is read when the click happens, so the listener gets the holder's
        // current position even after items shift. It can be RecyclerView.NO_POSITION (-1) if the
        // holder is no longer bound.
        holder.textView.setOnClickListener { itemClick?.invoke(this, it, holder.bindingAdapterPosition) }
    }
}
