/*
 * Builds a grid of theme thumbnails with native ad rows mixed in, from ListItem values that are
 * either ThemeElement or NativeAdElement. getItemViewType separates the two kinds, and
 * onCreateViewHolder inflates the matching holder. When a GridLayoutManager is attached, ad rows
 * are made to span the full grid width. Theme cells are sized by an aspect ratio label that is
 * resolved once and cached, and the same label is used to build the thumbnail URL.
 * setOpenAdShowing flips a flag that hides ad rows and rebinds only those positions, so the ads
 * reappear when the flag is cleared.
 */
package app.collection

import adapter.BaseAsyncListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FrameBinding
import app.binding2.ImageItemBinding
import app.res.IconIds
import app.res.LayoutIds
import app.res.ResourceIds
import app.util.ButtonsStyler
import app.util.ScreenRatio
import app.util.ThumbnailUrl
import app.util.setOnSafeClickListener
import app.util.setRoundedCorners
import ads.AdManager
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import nativeads.NativeAd2

class ThemeListAdapter(
    private val adManager: AdManager,
    private val onItemClick: (ThemeItem) -> Unit
) : BaseAsyncListAdapter<ListItem, RecyclerView.ViewHolder>(
    ThemeDiffCallback.instance
) {

    /**
     * Cached for the adapter's lifetime and filled lazily on the first theme bind, because
     * resolving it needs a Context.
     */
    private var cachedRegion: String? = null

    /**
     * While true, ad holders are bound invisible instead of showing their ad; it changes only
     * through setOpenAdShowing.
     */
    private var isOpenAdShowing = false

    private fun resolveRegion(context: Context): String {
        cachedRegion?.let { return it }
        return loadRegion(context).also { cachedRegion = it }
    }

    // Device aspect ratio, stored in preferences the first time it is computed
    private fun loadRegion(context: Context): String {
        val pref = MainApplication.getInstance().getCommonPreference()
        // A non-empty stored value is used as is. Otherwise the label is measured from the screen
        // and saved through setDeviceRatioValue.
        return pref.getDeviceRatioValue2().ifEmpty {
            ScreenRatio.getAspectRatioLabel(context).also {
                pref.setDeviceRatioValue(it)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_AD = 1
    }

    private class ThemeDiffCallback : DiffUtil.ItemCallback<ListItem>() {

        companion object {
            val instance = ThemeDiffCallback()
        }

        /**
         * Theme rows match on both id and url, and ad rows match on adId. Items of different kinds
         * never match, so a theme replaced by an ad at a position is diffed as a remove plus an
         * insert.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return when {
                oldItem is ListItem.ThemeElement && newItem is ListItem.ThemeElement ->
                    oldItem.theme.id == newItem.theme.id &&
                            oldItem.theme.url == newItem.theme.url

                oldItem is ListItem.NativeAdElement && newItem is ListItem.NativeAdElement ->
                    oldItem.adId == newItem.adId

                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Every item that is not a native ad, including a null item, gets view type 0 and therefore a
     * theme holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ListItem.NativeAdElement -> VIEW_TYPE_AD
            else -> 0
        }
    }

    /**
     * Span lookup is installed only if the layout manager is already set and is a
     * GridLayoutManager; otherwise every item keeps the default span.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        (recyclerView.layoutManager as? GridLayoutManager)?.let { layoutManager ->
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With a spanCount of 3, an ad takes all 3 spans, a full row, while each theme
                // takes 1, so three themes share a row.
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == VIEW_TYPE_AD) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {

            VIEW_TYPE_AD -> {
                val binding = FrameBinding.inflate(inflater, parent, false)
                AdViewHolder(binding)
            }
            else -> {
                val binding = ImageItemBinding.inflate(inflater, parent, false)
                ThemeItemViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Any other pairing, such as a null item, binds nothing, and the holder keeps its previous
        // content.
        when {
            holder is AdViewHolder && item is ListItem.NativeAdElement -> {
                holder.bind(item.nativeAd, adManager, isOpenAdShowing)
            }
            holder is ThemeItemViewHolder && item is ListItem.ThemeElement -> {
                val regionRatio = resolveRegion(holder.itemView.context)
                holder.bind(item.theme, regionRatio, onItemClick)
            }
        }
    }

    inner class AdViewHolder(
        private val binding: FrameBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created on the first ad bind and reused by later binds of the same holder. It is
         * inflated without a parent, the rounded view inside it gets 8f corners if present, and it
         * is handed to showNativeAd together with the container.
         */
        private val nativeAdView: NativeAdView by lazy {
            LayoutInflater.from(binding.container.context)
                .inflate(LayoutIds.nativeAdLayout, null)
                .let { it as NativeAdView }
                .apply {
                    findViewById<View>(ResourceIds.adRoundedView)?.setRoundedCorners(8f)
                }
        }

        fun bind(nativeAd: NativeAd2?, adManager: AdManager, isOpenAdShowing: Boolean) {
            // INVISIBLE keeps the row's space in the grid while ads are suppressed, whereas a
            // missing ad below uses GONE and collapses the row.
            if(isOpenAdShowing){
                binding.container.visibility = View.INVISIBLE
                return
            }

            if (nativeAd == null) {
                binding.container.visibility = View.GONE
                return
            }
            // Visibility is restored explicitly because a recycled holder may have been hidden by
            // an earlier bind.
            binding.container.visibility = View.VISIBLE
            adManager.showNativeAd(
                nativeAdView = nativeAdView,
                container = binding.container,
                nativeAd,
                unitID = adManager.getNativeCategoryActiveUnit(),
                "list_theme"
            )
        }
    }

    class ThemeItemViewHolder(
        private val binding: ImageItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ThemeItem, ratioStr: String, onItemClick: (ThemeItem) -> Unit) {

            // Reassigning layoutParams requests a new layout, so it is done only when the ratio
            // label differs from the one already applied.
            val params = binding.photo.layoutParams as ConstraintLayout.LayoutParams
            if (params.dimensionRatio != ratioStr) {
                params.dimensionRatio = ratioStr
                binding.photo.layoutParams = params
            }

            if (!item.url.isNullOrBlank()) {
                Glide.with(binding.photo.context)
                    .load(ThumbnailUrl.getThumbnailUrl(item.url, ratioStr))
                    .placeholder(IconIds.thumbnailPlaceholder)
                    .error(IconIds.thumbnailPlaceholder)
                    .into(binding.photo)
            }else{
                binding.photo.setImageResource(IconIds.thumbnailPlaceholder)
            }

            // The item's buttons are applied to the left and right image views on every bind, so
            // recycled holders are restyled for the new item.
            ButtonsStyler.applyButtons(
                item.buttons,
                binding.leftImage,
                binding.rightImage
            )

            binding.root.setOnSafeClickListener {
                onItemClick(item)
            }
        }
    }

    fun setOpenAdShowing(value: Boolean) {
        // Setting the same value returns early and triggers no rebind.
        if (isOpenAdShowing == value) return
        isOpenAdShowing = value

        // Every position is scanned, but only ad positions are notified, so each ad holder is
        // rebound with the new flag while theme cells stay untouched.
        for (i in 0 until itemCount) {
            if (getItemViewType(i) == VIEW_TYPE_AD) {
                notifyItemChanged(i)
            }
        }
    }
}
