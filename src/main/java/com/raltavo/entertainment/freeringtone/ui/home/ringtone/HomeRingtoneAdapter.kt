package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audiofocus.PlayerCallback
import com.bumptech.glide.request.RequestOptions
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.databinding.ItemHomeCollectionLocalBinding
import com.raltavo.entertainment.freeringtone.databinding.ItemHomeCollectionsBinding
import com.raltavo.entertainment.freeringtone.databinding.ItemHomeRingtoneBinding
import com.raltavo.entertainment.freeringtone.databinding.NativeAdUnifiedBinding
import com.raltavo.entertainment.freeringtone.ui.collection.CollectionLocalAdapter
import com.raltavo.entertainment.freeringtone.ui.collection.CollectionRingAdapter
import com.raltavo.entertainment.freeringtone.ui.main.fragment.UnifiedNativeAdViewHolder
import com.tp.tracking.event.UIType
import events.StopRingtoneEvent
import player.RingtonePlayerListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The ringtone list of the earlier app version's home, search, category, download and favourite
 * screens: the ringtones of [listData], with a native ad row after every [pageSize] of them (unless
 * the ads are hidden) and a loading row at the end while more can be loaded. On the home screen the
 * first two entries of the list are placeholders (itemViewCollection, itemViewCategory) that show
 * the collections row ([collectionData]) and the local collections row ([localCollectionData]).
 *
 * A ringtone row previews its ringtone on the shared [RingtonePlayer] (the play button), marks it a
 * favourite ([RingtoneActionCallback.onRingtoneSelected]) and, on the download and favourite
 * screens, deletes it. Positions handed to the click listener are positions in the list view; the
 * screens turn them into list positions with [getPositionInListData].
 */
class HomeRingtoneAdapter(
    private val context: Context,
    private var screenType: ScreenType?,
    callback: RingtoneActionCallback? = null,
    private val pageSize: Int = 10,
    private val uiType: UIType = UIType.HOME
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The screens name the constructor's arguments differently.
    constructor(context: Context, screenType: ScreenType?, callback: RingtoneActionCallback?, type: UIType) :
        this(context, screenType, callback, 10, type)

    constructor(context: Context, adsListener: ScreenType?, itemAdIndex: Int, layoutStyle: UIType) :
        this(context, adsListener, null, itemAdIndex, layoutStyle)

    /** What a ringtone row asks of its screen; each screen handles the ones it needs. */
    interface RingtoneActionCallback {
        /** The favourite button was tapped; the ringtone's isFavorite holds the new state. */
        fun onRingtoneSelected(ringtone: RingtoneModel) {}

        fun onPlayRequested(ringtone: RingtoneModel) {}

        fun onDeleteRingtone(ringtone: RingtoneModel) {}

        /** The end of the list was reached and more can be loaded. */
        fun onLoadMoreRequested() {}

        fun onLoadMore() {}

        fun onNewRingtonesClick() {}

        fun onRingtoneSelectedNoop() {}
    }

    var callback: RingtoneActionCallback? = callback

    val listData = mutableListOf<RingtoneModel>()

    /** The home header's collections (the new, top, trending and premium lists among them). */
    val collectionData = mutableListOf<CategoryModel>()

    val localCollectionData = mutableListOf<CollectionLocalModel>()

    /** No ad rows at all. */
    var hiddenAd = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** No loading row at the end. */
    var hiddenProgressBar = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The search found nothing of what was asked and shows other ringtones instead. */
    var isUnExpectResult = false

    /** How many ringtones of the list have been shown so far. */
    var totalWallSeen = 0
        private set

    private var adVisible = true
    private var canLoadMore = false
    private var isLoadingMore = false
    private var animation = true
    private var showContentVip = true
    private var isRegisteredEventBus = false
    private var recyclerView: RecyclerView? = null
    private var goToTopButton: View? = null

    private var onClickedItem: ((View, Int, RingtoneModel) -> Unit)? = null
    private var onClickedItemMoreApp: ((View, Int, Any) -> Unit)? = null
    private var onDataChanged: ((Int) -> Unit)? = null
    private var onScrolledView: ((View?, Int) -> Unit)? = null
    private var ringtonePlayerListener: RingtonePlayerListener? = null

    private var newRingtonesListener: (() -> Unit)? = null
    private var topDownloadListener: (() -> Unit)? = null
    private var trendingListener: (() -> Unit)? = null
    private var premiumRingtonesListener: (() -> Unit)? = null
    private var collectionItemListener: ((CategoryModel) -> Unit)? = null
    private var collectionMoreAppItemListener: ((CategoryModel) -> Unit)? = null
    private var localCollectionItemListener: ((CollectionLocalModel) -> Unit)? = null
    private var localCollectionMoreAppItemListener: ((CollectionLocalModel) -> Unit)? = null

    val count: Int
        get() = listData.size

    val isEmpty: Boolean
        get() = listData.isEmpty()

    private val showsAds: Boolean
        get() = !hiddenAd && adVisible && pageSize > 0

    private val showsLoadingRow: Boolean
        get() = !hiddenProgressBar && canLoadMore && listData.isNotEmpty()

    private fun adsBefore(listIndex: Int): Int = if (showsAds) listIndex / pageSize else 0

    // ---- positions ----

    /** The index in [listData] of a list-view row (the ad rows left out). */
    fun getPositionInListData(position: Int): Int =
        if (showsAds) position - position / (pageSize + 1) else position

    /** The list-view row of the entry at [listIndex] of [listData]. */
    fun getPositionInRecyclerView(listIndex: Int): Int = listIndex + adsBefore(listIndex)

    /** The last list-view row on screen, or -1. */
    fun getLastItemVisible(): Int =
        (recyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1

    private fun ringtoneRowCount(): Int = listData.size + adsBefore(listData.size)

    override fun getItemCount(): Int = ringtoneRowCount() + if (showsLoadingRow) 1 else 0

    override fun getItemViewType(position: Int): Int {
        if (position >= ringtoneRowCount()) return TYPE_LOADING
        if (showsAds && position % (pageSize + 1) == pageSize) return TYPE_AD
        val model = ringtoneAt(position)
        return when {
            model?.itemViewCollection == true -> TYPE_COLLECTIONS
            model?.itemViewCategory == true -> TYPE_LOCAL_COLLECTIONS
            else -> TYPE_RINGTONE
        }
    }

    private fun ringtoneAt(position: Int): RingtoneModel? = listData.getOrNull(getPositionInListData(position))

    // ---- rows ----

    private class RingtoneViewHolder(val binding: ItemHomeRingtoneBinding) : RecyclerView.ViewHolder(binding.root)

    private class CollectionsViewHolder(val binding: ItemHomeCollectionsBinding, val adapter: CollectionRingAdapter) :
        RecyclerView.ViewHolder(binding.root)

    private class LocalCollectionsViewHolder(val binding: ItemHomeCollectionLocalBinding, val adapter: CollectionLocalAdapter) :
        RecyclerView.ViewHolder(binding.root)

    private class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_COLLECTIONS -> {
                val binding = ItemHomeCollectionsBinding.inflate(inflater, parent, false)
                val adapter = CollectionRingAdapter(context, RequestOptions())
                binding.lstCollections.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                binding.lstCollections.adapter = adapter
                adapter.onClickedItem = { _, _, model -> onCollectionClicked(model) }
                adapter.onClickedItemMoreApp = { _, _, model -> collectionMoreAppItemListener?.invoke(model) }
                CollectionsViewHolder(binding, adapter)
            }
            TYPE_LOCAL_COLLECTIONS -> {
                val binding = ItemHomeCollectionLocalBinding.inflate(inflater, parent, false)
                val adapter = CollectionLocalAdapter(context, RequestOptions())
                binding.lstCollections.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                binding.lstCollections.adapter = adapter
                adapter.onClickedItem = { _, _, model -> localCollectionItemListener?.invoke(model) }
                adapter.onClickedItemMoreApp = { _, _, model -> localCollectionMoreAppItemListener?.invoke(model) }
                LocalCollectionsViewHolder(binding, adapter)
            }
            TYPE_AD -> UnifiedNativeAdViewHolder(NativeAdUnifiedBinding.inflate(inflater, parent, false))
            TYPE_LOADING -> LoadingViewHolder(ProgressBar(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                isIndeterminate = true
            })
            else -> RingtoneViewHolder(ItemHomeRingtoneBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CollectionsViewHolder -> holder.adapter.setData(
                if (showContentVip) collectionData else collectionData.filter { it.id != CategoryModel.RINGTONE_PREMIUM }
            )
            is LocalCollectionsViewHolder -> {
                holder.binding.root.visibility = if (localCollectionData.isEmpty()) View.GONE else View.VISIBLE
                holder.adapter.setData(localCollectionData)
            }
            is UnifiedNativeAdViewHolder -> holder.itemView.visibility = if (adVisible) View.VISIBLE else View.GONE
            is RingtoneViewHolder -> bindRingtone(holder, position)
        }
        // Reaching the end asks the screen for the next page, once per page.
        if (canLoadMore && !isLoadingMore && position >= itemCount - 1 - (if (showsLoadingRow) 1 else 0)) {
            loadNextItems()
            callback?.onLoadMoreRequested()
            callback?.onLoadMore()
            callback?.onNewRingtonesClick()
        }
    }

    private fun bindRingtone(holder: RingtoneViewHolder, position: Int) {
        val model = ringtoneAt(position) ?: return
        val binding = holder.binding
        totalWallSeen = maxOf(totalWallSeen, listData.indexOf(model) + 1)
        binding.nameSongTv.text = model.name
        binding.imgPremium.visibility = if (model.premiumRingtones != "0") View.VISIBLE else View.GONE
        binding.deleteBtn.visibility =
            if (screenType == ScreenType.DOWNLOAD || screenType == ScreenType.FAVORITE) View.VISIBLE else View.GONE
        binding.favoriteBtn.isOn = model.isFavorite
        binding.playOrPauseBtn.isOn = isPlaying(model)
        binding.loadingPb.visibility = View.GONE

        binding.root.setOnClickListener { onClickedItem?.invoke(it, holder.bindingAdapterPosition, model) }
        binding.playOrPauseBtn.setOnClickListener { playOrPause(model) }
        binding.favoriteBtn.didTap = { isOn ->
            model.isFavorite = isOn
            callback?.onRingtoneSelected(model)
        }
        binding.deleteBtn.setOnClickListener { callback?.onDeleteRingtone(model) }
        if (animation) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
        }
    }

    // ---- playback ----

    private fun player(): RingtonePlayer = RingtonePlayer.instance ?: RingtonePlayer().also { RingtonePlayer.instance = it }

    private fun isPlaying(model: RingtoneModel): Boolean {
        val player = RingtonePlayer.instance ?: return false
        return player.currentRingtone?.id == model.id && player.mediaPlayer?.isPlaying == true
    }

    private val playerCallback = object : PlayerCallback {
        override fun onStart() {}
        override fun onRingtoneChanged(ringName: String?) {}
        override fun onPlay() {
            notifyDataSetChanged()
        }
        override fun onProgress(progress: Int) {
            ringtonePlayerListener?.onProgress(progress)
        }
        override fun onBufferCount(count: Int) {}
        override fun onSeekStart() {}
        override fun onAudioFocusChanged(gainFocus: Boolean) {}
        override fun onStop() {}
        override fun onDestroy() {}
        override fun onPauseRingtone(isComplete: Boolean) {
            ringtonePlayerListener?.onPauseRingtone()
            notifyDataSetChanged()
        }
        override fun onComplete() {
            ringtonePlayerListener?.onPauseRingtone()
            notifyDataSetChanged()
        }
        override fun onPrepared() {}
    }

    /** The play button: plays the ringtone from the start, or pauses/resumes it if it is the current one. */
    private fun playOrPause(model: RingtoneModel) {
        val player = player()
        val engine = player.mediaPlayer
        if (player.currentRingtone?.id == model.id && engine != null) {
            val wasPlaying = engine.isPlaying
            player.togglePlayPause()
            if (wasPlaying) ringtonePlayerListener?.onPauseRingtone() else ringtonePlayerListener?.onResumeRingtone()
        } else {
            ringtonePlayerListener?.onStartAnim()
            RingtonePlayer.startPlayback(player, listData.toList(), model, playerCallback, 0L)
            ringtonePlayerListener?.onPlay(model)
            callback?.onPlayRequested(model)
        }
        notifyDataSetChanged()
    }

    /** Stops the preview and forgets it. */
    fun stop() {
        RingtonePlayer.instance?.release(true, true)
        notifyDataSetChanged()
    }

    /** Resumes a paused preview. */
    fun resume() {
        val player = RingtonePlayer.instance ?: return
        val engine = player.mediaPlayer ?: return
        if (!engine.isPlaying) {
            player.togglePlayPause()
            ringtonePlayerListener?.onResumeRingtone()
            notifyDataSetChanged()
        }
    }

    /** The screen is done with the list: the preview stops and the listeners go. */
    fun release() {
        stop()
        unRegisterEventBus()
        onClickedItem = null
        onDataChanged = null
        onScrolledView = null
        ringtonePlayerListener = null
    }

    fun registerEventBus() {
        if (!isRegisteredEventBus) {
            EventBus.getDefault().register(this)
            isRegisteredEventBus = true
        }
    }

    fun unRegisterEventBus() {
        if (isRegisteredEventBus) {
            EventBus.getDefault().unregister(this)
            isRegisteredEventBus = false
        }
    }

    @Subscribe
    fun onStopRingtone(event: StopRingtoneEvent) {
        stop()
    }

    fun setRingtonePlayerListener(listener: RingtonePlayerListener?) {
        ringtonePlayerListener = listener
    }

    // ---- data ----

    fun setData(data: List<RingtoneModel>) {
        listData.clear()
        listData.addAll(data)
        isLoadingMore = false
        notifyDataSetChanged()
        onDataChanged?.invoke(listData.size)
    }

    fun addData(data: List<RingtoneModel>) {
        listData.addAll(data)
        isLoadingMore = false
        notifyDataSetChanged()
        onDataChanged?.invoke(listData.size)
    }

    fun removeAll() {
        listData.clear()
        totalWallSeen = 0
        notifyDataSetChanged()
        onDataChanged?.invoke(0)
    }

    /** Redraws the row of the entry at [listIndex] of [listData]. */
    fun refreshItem(listIndex: Int) {
        notifyItemChanged(getPositionInRecyclerView(listIndex))
    }

    /** Puts [ringtone] in place of the list's ringtone with its id. */
    fun updateRingtoneData(ringtone: RingtoneModel?) {
        ringtone ?: return
        val index = listData.indexOfFirst { it.id == ringtone.id }
        if (index < 0) return
        listData[index] = ringtone
        notifyItemChanged(getPositionInRecyclerView(index))
    }

    /** Marks the list's ringtones that are among [favorites] as favourites, the others not. */
    fun updateFavoritesRingtoneData(favorites: List<RingtoneModel>?) {
        val ids = favorites.orEmpty().map { it.id }.toSet()
        listData.forEach { it.isFavorite = it.id in ids }
        notifyDataSetChanged()
    }

    /** Whether another page can be asked for at the end of the list. */
    fun canLoadMoreData(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
        notifyDataSetChanged()
    }

    /** A page is being loaded. */
    fun loadNextItems() {
        isLoadingMore = true
    }

    /** The page asked for has come. */
    fun onNextItemsLoaded() {
        isLoadingMore = false
    }

    /** Shows or hides the ad rows (while an app-open ad shows, they hide). */
    fun showOrHideAd(show: Boolean) {
        adVisible = show
        notifyDataSetChanged()
    }

    /** Whether the premium list is among the home header's collections. */
    fun setShowContentVip(show: Boolean) {
        showContentVip = show
    }

    fun setAnimation(animation: Boolean) {
        this.animation = animation
    }

    fun setScreenType(screenType: ScreenType?) {
        this.screenType = screenType
        notifyDataSetChanged()
    }

    // ---- listeners ----

    fun setOnClickedItem(listener: ((View, Int, RingtoneModel) -> Unit)?) {
        onClickedItem = listener
    }

    fun setOnClickedItemMoreApp(listener: ((View, Int, Any) -> Unit)?) {
        onClickedItemMoreApp = listener
    }

    /** [listener] hears the number of ringtones after each change of the list. */
    fun setOnDataChanged(listener: ((Int) -> Unit)?) {
        onDataChanged = listener
    }

    /** The list's go-to-top button: shown while scrolling up, hidden while scrolling down. */
    fun setGoToTopButton(button: View?) {
        goToTopButton = button
    }

    /** [listener] hears each scroll of the list: the go-to-top button and the scroll's dy. */
    fun setOnScrolledView(listener: ((View?, Int) -> Unit)?) {
        onScrolledView = listener
    }

    fun onClickNewRingtonesListener(listener: () -> Unit) {
        newRingtonesListener = listener
    }

    fun onClickTopDownloadListener(listener: () -> Unit) {
        topDownloadListener = listener
    }

    fun onClickTrendingListener(listener: () -> Unit) {
        trendingListener = listener
    }

    fun onClickPremiumRingtonesListener(listener: () -> Unit) {
        premiumRingtonesListener = listener
    }

    fun onClickCollectionItemListener(listener: (CategoryModel) -> Unit) {
        collectionItemListener = listener
    }

    fun onClickCollectionMoreAppItemListener(listener: (CategoryModel) -> Unit) {
        collectionMoreAppItemListener = listener
    }

    fun onClickLocalCollectionItemListener(listener: (CollectionLocalModel) -> Unit) {
        localCollectionItemListener = listener
    }

    fun onClickLocalCollectionMoreAppItemListener(listener: (CollectionLocalModel) -> Unit) {
        localCollectionMoreAppItemListener = listener
    }

    /** The home header's lists: new, top downloads, trending and premium have their own listeners. */
    private fun onCollectionClicked(model: CategoryModel) {
        when (model.id) {
            CategoryModel.RINGTONE_TOP_NEW -> newRingtonesListener?.invoke()
            CategoryModel.RINGTONE_TOP_DOWN -> topDownloadListener?.invoke()
            CategoryModel.RINGTONE_TOP_TRENDING -> trendingListener?.invoke()
            CategoryModel.RINGTONE_PREMIUM -> premiumRingtonesListener?.invoke()
            else -> collectionItemListener?.invoke(model)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            goToTopButton?.let {
                if (dy > 0) it.visibility = View.GONE else if (dy < 0) it.visibility = View.VISIBLE
            }
            onScrolledView?.invoke(goToTopButton, dy)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    companion object {
        private const val TYPE_COLLECTIONS = 1
        private const val TYPE_LOCAL_COLLECTIONS = 2
        private const val TYPE_RINGTONE = 3
        private const val TYPE_AD = 4
        private const val TYPE_LOADING = 5
    }
}
