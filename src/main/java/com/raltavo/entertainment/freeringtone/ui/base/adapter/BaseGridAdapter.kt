package com.raltavo.entertainment.freeringtone.ui.base.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

/**
 * Base of the grid lists of image tiles: tiles are sized from the grid's width, its span count and
 * the item margin, at [ratioHeight] times their width; the subclass creates the tile views and may
 * add other row types (a title, an ad row) spanning the grid.
 */
abstract class BaseGridAdapter<D> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val item = 0
    protected val title = 1
    protected val advertise = 2

    val listData = mutableListOf<D>()

    /** Tile height as a multiple of its width. */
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

    val spanCount: Int
        get() = (layoutManager as? GridLayoutManager)?.spanCount ?: 1

    private var marginItem = 0
    private var isHiddenProgressBar = false

    var widthItem = 0
        private set
    var heightItem = 0
        private set

    var requestOptions = RequestOptions()

    private lateinit var manager: RequestManager
    val requestManager: RequestManager
        get() = manager

    private var clickedItem: ((View, Int, D) -> Unit)? = null
    val onClickedItem: ((View, Int, D) -> Unit)?
        get() = clickedItem

    /** Rows shown, the tiles by default. */
    open val count: Int
        get() = listData.size

    abstract fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun setRequestManager(requestManager: RequestManager) {
        manager = requestManager
    }

    fun setOnClickedItem(listener: (View, Int, D) -> Unit) {
        clickedItem = listener
    }

    /** The space (px) the grid's item decoration keeps around each tile. */
    fun setMarginItem(margin: Int) {
        marginItem = margin
    }

    fun setHiddenProgressBar(isHidden: Boolean) {
        isHiddenProgressBar = isHidden
    }

    fun getData(position: Int): D = listData[position]

    @SuppressLint("NotifyDataSetChanged")
    open fun setData(data: List<D>) {
        listData.clear()
        listData.addAll(data)
        notifyDataSetChanged()
    }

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

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = recyclerView.layoutManager
    }

    /** Tiles come from [onCreateView], sized to the grid's column width and [ratioHeight]. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        widthItem = parent.measuredWidth / spanCount - marginItem
        heightItem = (widthItem * ratioHeight).toInt()
        val holder = onCreateView(parent, viewType)
        holder.itemView.layoutParams?.height = heightItem
        return holder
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
