package com.raltavo.entertainment.freeringtone.ui.base.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A view pager's adapter of the earlier app version on view holders, as a RecyclerView adapter
 * is: pages are built by [onCreateViewHolder], filled by [onBindViewHolder] and, when the pager
 * drops them, handed to [onRecycleViewHolder] and kept for reuse. [currentPosition] is the page
 * shown; a tap on a page reports its position and data.
 */
abstract class BasePagerAdapter<T, VH : BasePagerAdapter.ViewHolder> : PagerAdapter() {

    /** A page's views. */
    open class ViewHolder(val itemView: View)

    val listData = mutableListOf<T>()

    /** The page the pager shows. */
    var currentPosition = 0

    private val holders = SparseArray<VH>()
    private val recycled = ArrayDeque<VH>()
    private var keepPosition = -1
    private var onClickedItem: ((Int, T) -> Unit)? = null

    abstract fun onCreateViewHolder(container: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, position: Int)

    /** A page left the pager; its holder will be reused. */
    open fun onRecycleViewHolder(holder: VH) {}

    open fun getItemViewType(position: Int): Int = 0

    override fun getCount(): Int = listData.size

    fun isEmpty(): Boolean = listData.isEmpty()

    fun getData(position: Int): T = listData[position]

    fun getDataOrNull(position: Int): T? = listData.getOrNull(position)

    fun addData(data: List<T>) {
        listData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The page at [position] keeps its views when the data changes; any other position (-1)
     * lets every page be rebuilt.
     */
    fun setKeepPosition(position: Int) {
        keepPosition = position
    }

    fun setOnClickedItem(listener: ((Int, T) -> Unit)?) {
        onClickedItem = listener
    }

    /** The holder of the page at [position] while the pager holds it, else null. */
    fun getViewHolder(position: Int): VH? = holders[position]

    fun getViewHolder(viewPager: ViewPager, position: Int): VH? = holders[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = recycled.removeFirstOrNull() ?: onCreateViewHolder(container, getItemViewType(position))
        holders.put(position, holder)
        container.addView(holder.itemView)
        holder.itemView.setOnClickListener { onClickedItem?.invoke(position, listData[position]) }
        onBindViewHolder(holder, position)
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val holder = `object` as VH
        container.removeView(holder.itemView)
        if (holders[position] === holder) holders.remove(position)
        onRecycleViewHolder(holder)
        recycled.addLast(holder)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = (`object` as ViewHolder).itemView === view

    @Suppress("UNCHECKED_CAST")
    override fun getItemPosition(`object`: Any): Int {
        val holder = `object` as VH
        val index = holders.indexOfValue(holder)
        return if (index >= 0 && holders.keyAt(index) == keepPosition) POSITION_UNCHANGED else POSITION_NONE
    }
}
