package com.raltavo.entertainment.freeringtone.ui.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

/**
 * A grid list of the earlier app version (the collections grid): once attached it knows its grid's
 * [layoutManager] and [spanCount], the size of one cell ([widthItem] by [heightItem], the height
 * [ratioHeight] times the width) and the Glide [requestManager] its cells load their images with.
 * Subclasses build their cells in [onCreateView] and may add other rows ([advertise], [title]).
 */
abstract class BaseGridAdapter<T> : BaseAdapter<T, RecyclerView.ViewHolder>() {

    /** A cell's height over its width. */
    open var ratioHeight = 1f

    var layoutManager: RecyclerView.LayoutManager? = null
        private set

    /** The grid's columns (1 until attached to a grid). */
    var spanCount = 1
        private set

    var widthItem = 0
        private set

    var heightItem = 0
        private set

    lateinit var requestManager: RequestManager
        private set

    val requestOptions = RequestOptions()

    /** The rows shown: the items, and whatever rows a subclass adds. */
    open val count: Int
        get() = listData.size

    override fun getItemCount(): Int = count

    override fun getItemViewType(position: Int): Int = item

    /** Builds the holder of an item cell. */
    abstract fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateView(parent, viewType)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = recyclerView.layoutManager
        spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 1
        requestManager = Glide.with(recyclerView.context)
        val width = if (recyclerView.width > 0) recyclerView.width else recyclerView.resources.displayMetrics.widthPixels
        widthItem = width / spanCount
        heightItem = (widthItem * ratioHeight).toInt()
    }

    companion object {
        /** An item cell. */
        const val item = 0

        /** A native ad row. */
        const val advertise = 1

        /** A title row. */
        const val title = 2
    }
}
