/*
 * Holds the rows of a RecyclerView in listData and sends the matching adapter notification on each
 * change. Additions report exact inserted ranges, while removal and replacement redraw the whole
 * list. onDataChanged gets the new count after adds, refreshes and setData, but not after
 * removals. Binding attaches a per-item click listener while isEnabled is true, and it forwards
 * the click to onClickedItem and onClickedItemMoreApp.
 */
package com.raltavo.entertainment.freeringtone.ui.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<D, VH : RecyclerView.ViewHolder>
    : RecyclerView.Adapter<VH>() {

    val listData = mutableListOf<D>()

    var onClickedItem: ((View, Int, D) -> Unit)? = null
    var onClickedItemMoreApp: ((View, Int, D) -> Unit)? = null
    var onClickedItemIap: (() -> Unit)? = null
    var onDataChanged: ((Int) -> Unit)? = null
    var isLoading = false
    var maxItemOnScreen = 0

    open var isEnabled = true

    fun isEmpty() = listData.isEmpty()

    open fun addData(data: List<D>) {
        if (data.isNotEmpty()) {
            listData.addAll(data)
            // itemCount already includes the new rows, so the range starts at the old size: with 5
            // rows plus 3 added, itemCount is 8 and the insert covers positions 5 to 7.
            notifyItemRangeInserted(itemCount - data.size, data.size)
        }
        // This still fires when nothing was added, reporting the unchanged count.
        onDataChanged?.invoke(itemCount)
    }

    open fun addData(vararg data: D) {
        if (data.isNotEmpty()) {
            listData.addAll(data)
            notifyItemRangeInserted(itemCount - data.size, data.size)
        }
        onDataChanged?.invoke(itemCount)
    }

    /**
     * An out-of-range position throws here; getDataOrNull returns null instead.
     */
    open fun getData(position: Int): D {
        return listData[position]
    }

    open fun getDataOrNull(position: Int): D? {
        return listData.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (isEnabled) {
            // The listener is set again on every bind; when disabled, any listener a recycled
            // holder had before is cleared.
            holder.itemView.setOnClickListener { dispatchItemClick(holder, position, it) }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    /**
     * The position is the one captured at bind time. Both callbacks run when both are set, each
     * with the same item.
     */
    private fun dispatchItemClick(viewHolder: VH, position: Int, v: View) {
        onClickedItem?.invoke(
            viewHolder.itemView,
            position,
            getData(position)
        )

        onClickedItemMoreApp?.invoke(
            viewHolder.itemView,
            position,
            getData(position)
        )
    }

    open fun refreshItem(position: Int) {
        notifyItemChanged(position)
        onDataChanged?.invoke(itemCount)
    }

    /**
     * Clears onDataChanged, onClickedItem and onClickedItemIap so the adapter no longer holds
     * those listeners.
     */
    open fun release() {
        onDataChanged = null
        onClickedItem = null
        onClickedItemIap = null
    }

    /**
     * An invalid position makes removeAt throw before any notification is sent.
     */
    open fun remove(position: Int) {
        listData.removeAt(position)
        notifyDataSetChanged()
    }

    open fun removeAll() {
        listData.clear()
        notifyDataSetChanged()
    }

    open fun setData(data: List<D>) {
        listData.clear()
        listData.addAll(data)
        notifyDataSetChanged()
        onDataChanged?.invoke(itemCount)
    }

}
