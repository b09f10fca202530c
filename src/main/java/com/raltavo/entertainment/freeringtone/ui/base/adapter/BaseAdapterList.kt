package com.raltavo.entertainment.freeringtone.ui.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter of the earlier app version on data-binding rows: [layoutProvider] picks each
 * item's layout (the layout id is the view type) and [binder], when given, fills a row's binding.
 */
open class BaseAdapterList<T, B : ViewDataBinding>(
    private val layoutProvider: (T) -> Int,
    private val binder: ((B, T, Int) -> Unit)? = null
) : RecyclerView.Adapter<BaseAdapterList.BaseViewHolder<T, B>>() {

    /** A row holding its binding. */
    open class BaseViewHolder<T, B : ViewDataBinding>(val dataBinding: B) : RecyclerView.ViewHolder(dataBinding.root) {
        /** Fills the row from [data]; rows that show nothing of it (the ad rows) leave it as is. */
        open fun onBind(data: T) {}
    }

    private val items = mutableListOf<T>()

    private var clickedItem: ((View, T) -> Unit)? = null
    private var scrolled: ((RecyclerView, Int, Int) -> Unit)? = null
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolled?.invoke(recyclerView, dx, dy)
        }
    }

    /** A tap on a row: the row's view and its item. */
    fun setOnClickedItem(listener: (View, T) -> Unit) {
        clickedItem = listener
    }

    /** The list scrolled: the list and the scroll's dx and dy. */
    fun setOnScrolled(listener: (RecyclerView, Int, Int) -> Unit) {
        scrolled = listener
    }

    /** Replaces the rows with [data]. */
    open fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getData(position: Int): T = items[position]

    /** Takes the row at [position] out of the list. */
    fun remove(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun getSize(): Int = items.size

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = layoutProvider(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T, B> =
        BaseViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T, B>, position: Int) {
        val item = items[position]
        holder.dataBinding.root.setOnClickListener { view -> clickedItem?.invoke(view, item) }
        binder?.invoke(holder.dataBinding, items[position], position)
        holder.dataBinding.executePendingBindings()
    }
}
