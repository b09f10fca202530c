package com.raltavo.entertainment.freeringtone.ui.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A pager adapter over a list of items, with a view holder per page: holders are created by
 * [onCreateViewHolder], bound by [onBindViewHolder] when their page is instantiated, and recycled
 * (kept for reuse) when it is destroyed.
 */
abstract class BasePagerAdapter<T, VH : BasePagerAdapter.ViewHolder> : PagerAdapter() {

    /** A page's view. */
    open class ViewHolder(val itemView: View) {
        var position: Int = POSITION_NONE
    }

    val listData: MutableList<T> = mutableListOf()

    /** The page the adapter treats as current (the one playing). */
    var currentPosition: Int = 0

    /** The context of the pager the pages are shown in; null until a page is created. */
    var context: Context? = null
        private set

    private val activeHolders = mutableMapOf<Int, VH>()
    private val recycledHolders = mutableListOf<VH>()
    private var keepPosition = -1
    private var onClickedItem: ((Int, T) -> Unit)? = null

    /** The holders of the pages shown now. */
    val allViewHolders: Collection<VH>
        get() = activeHolders.values

    abstract fun onCreateViewHolder(container: ViewGroup, viewType: Int): VH

    open fun onBindViewHolder(holder: VH, position: Int) {}

    /** Called when a page goes off the pager; its holder is then kept for reuse. */
    open fun onRecycleViewHolder(holder: VH) {
        holder.position = POSITION_NONE
    }

    override fun getCount(): Int = listData.size

    fun isEmpty(): Boolean = listData.isEmpty()

    fun getData(position: Int): T = listData[position]

    fun getDataOrNull(position: Int): T? = listData.getOrNull(position)

    fun addData(items: List<T>) {
        listData.addAll(items)
        notifyDataSetChanged()
    }

    /** A page to keep in place on data changes; -1 keeps none. */
    fun setKeepPosition(position: Int) {
        keepPosition = position
    }

    fun setOnClickedItem(listener: (Int, T) -> Unit) {
        onClickedItem = listener
    }

    fun getViewHolder(position: Int): VH? = activeHolders[position]

    /** The holder of [position], instantiating its page in [viewPager] when it is not shown yet. */
    fun getViewHolder(viewPager: ViewPager, position: Int): VH? {
        if (position < 0 || position >= count) return null
        return activeHolders[position] ?: instantiateItem(viewPager, position) as VH
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        activeHolders[position]?.let { return it }
        context = container.context
        val holder = if (recycledHolders.isNotEmpty()) recycledHolders.removeAt(0) else onCreateViewHolder(container, 0)
        holder.position = position
        (holder.itemView.parent as? ViewGroup)?.removeView(holder.itemView)
        container.addView(holder.itemView)
        holder.itemView.setOnClickListener { getDataOrNull(holder.position)?.let { onClickedItem?.invoke(holder.position, it) } }
        activeHolders[position] = holder
        onBindViewHolder(holder, position)
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val holder = item as VH
        container.removeView(holder.itemView)
        activeHolders.remove(position)
        onRecycleViewHolder(holder)
        recycledHolders.add(holder)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as VH).itemView === view

    override fun getItemPosition(item: Any): Int {
        val holder = item as VH
        return if (holder.position == keepPosition) POSITION_UNCHANGED else POSITION_NONE
    }
}
