package com.raltavo.entertainment.freeringtone.ui.base.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
    }
}
