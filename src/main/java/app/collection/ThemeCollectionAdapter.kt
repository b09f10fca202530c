/*
 * Feeds a paged RecyclerView that mixes theme collection cards with native ad slots. Each ListItem
 * picks its view type and holder. Collection cards get a ratio string that is read once from
 * preferences, cached, and applied to every thumbnail. Ad slots draw from the nativeAds map. A
 * slot with no ad fires onAdReadyToLoad once per id. The host then hands the loaded ad back
 * through putNativeAd, which rebinds only that slot. The showing flag lives in the companion, so
 * every adapter instance shares it, and while it is true all ad slots stay hidden.
 */
package app.collection

import androidx.paging.PagingDataAdapter
import app.ads4.NativeAdBinder
import app.binding2.CardFrameBinding
import app.binding2.ShapeGridItemBinding
import app.res.IconIds
import app.res.LayoutIds
import app.res.StringIds
import app.util.AppLog
import app.util.ScreenRatio
import app.util.ThumbnailUrl
import app.util.hide
import app.util.setOnSafeClickListener
import app.util.show
import nativeads.NativeAd2
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.ThemeCollectionGroup
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import java.util.Locale

class ThemeCollectionAdapter(
    private val onAdReadyToLoad: (adId: String) -> Unit,
    private val onItemClick: (ThemeCollectionGroup) -> Unit
) : PagingDataAdapter<ListItem, RecyclerView.ViewHolder>(ItemDiffCallback) {

    /**
     * Loaded ads keyed by ad id; onBindViewHolder reads from here and putNativeAd writes to it.
     */
    private val nativeAds = hashMapOf<String, NativeAd2>()
    /**
     * Ids whose load has been requested but not yet delivered; this stops duplicate load requests
     * when a slot is rebound.
     */
    private val requestedAdIds = hashSetOf<String>()

    // Computed once per adapter, then reused for every bound item
    private fun resolveUserId(context: Context): String =
        cachedUserId ?: loadOrCreateUserId(context).also { cachedUserId = it }

    /**
     * Stays null until the first collection bind, then holds the string that every later bind
     * reuses.
     */
    private var cachedUserId: String? = null

    /**
     * The saved deviceRatioValue is used if it is non-empty; otherwise the ScreenRatio label is
     * computed and persisted, so later adapters and launches read it straight from preferences.
     */
    private fun loadOrCreateUserId(context: Context): String {
        val prefs = MainApplication.getInstance().preferencesHelper
        val savedId = prefs.deviceRatioValue
        return if (savedId.isEmpty()) {
            val newId = ScreenRatio.getAspectRatioLabel(context)
            prefs.deviceRatioValue = newId
            newId
        } else {
            savedId
        }
    }

    /**
     * Paging placeholders come back as null and are treated as collection rows, so they get the
     * collection layout.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ListItem.CollectionItem -> 1
        is ListItem.NativeAdItem -> 2
        null -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any unknown view type falls back to the collection layout rather than failing.
        return when (viewType) {
            1 -> {
                val binding = ShapeGridItemBinding.inflate(inflater, parent, false)
                ThemeCollectionViewHolder(binding)
            }
            2 -> {
                val binding = CardFrameBinding.inflate(inflater, parent, false)
                NativeAdViewHolder(binding)
            }
            else -> {
                val binding = ShapeGridItemBinding.inflate(inflater, parent, false)
                ThemeCollectionViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItem = getItem(position)
        when {
            // The holder type and item type are both checked, so a recycled holder whose item
            // changed kind is left unbound instead of throwing.
            holder is ThemeCollectionViewHolder && listItem is ListItem.CollectionItem -> {
                val item = listItem.group
                val userId = resolveUserId(holder.itemView.context)
                holder.bind(item, userId, onItemClick)
            }
            holder is NativeAdViewHolder && listItem is ListItem.NativeAdItem -> {
                val ad = nativeAds[listItem.adId]
                AppLog.logInfo("3ID NativeCallTheme ---> onBind Native ad with id: ${listItem.adId}, adObject: $ad")
                holder.bindNativeAd(ad)
                // add returns false if the id is already present. If a slot for "ad1" is bound
                // three times before its ad arrives, onAdReadyToLoad("ad1") fires only on the
                // first bind.
                if (ad == null && requestedAdIds.add(listItem.adId)) {
                    onAdReadyToLoad(listItem.adId)
                }
            }
        }
    }

    /**
     * Stores the ad, clears its pending mark and refreshes the first row carrying that id. The
     * return exits putNativeAd itself, so any later row with the same id is not notified.
     */
    fun putNativeAd(adId: String, nativeAd: NativeAd2) {
        nativeAds[adId] = nativeAd
        requestedAdIds.remove(adId)
        snapshot().forEachIndexed { index, item ->
            if (item is ListItem.NativeAdItem && item.adId == adId) {
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Destroys every held ad and forgets all pending ids, so the next bind of each ad slot
     * requests a fresh ad.
     */
    fun clearAds() {
        for (ad in nativeAds.values) {
            ad.destroy()
        }
        nativeAds.clear()
        requestedAdIds.clear()
    }

    /**
     * Same effect as clearAds: every ad is destroyed and both collections are emptied.
     */
    fun destroyAds() {
        for (ad in nativeAds.values) {
            ad.destroy()
        }
        nativeAds.clear()
        requestedAdIds.clear()
    }

    /**
     * Rows of view type 2 are rebound so bindNativeAd re-reads the flag; true hides every ad slot,
     * and false shows those that have an ad.
     */
    fun setShowing(show: Boolean) {
        showing = show
        val currentList = snapshot()
        for (i in currentList.indices) {
            if (getItemViewType(i) == 2) {
                notifyItemChanged(i)
            }
        }
    }

    companion object {
        /**
         * Being in the companion, this flag is shared by all instances of the adapter, not per
         * list.
         */
        private var showing = false
        fun isShowing(): Boolean = ThemeCollectionAdapter.showing
    }


    class NativeAdViewHolder(
        private val binding: CardFrameBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A null ad or an active showing flag hides the whole slot. Otherwise a new NativeAdView
         * is inflated on each bind, and the frame's old children are removed first so only one ad
         * view sits in the slot.
         */
        fun bindNativeAd(nativeAd: NativeAd2?) {
            when{
                nativeAd == null || isShowing() -> {
                    binding.cardView.hide()
                    binding.rootLayout.hide()
                }
                else -> {
                    val adView = LayoutInflater.from(binding.cardView.context)
                        .inflate(LayoutIds.nativeAdView, null) as NativeAdView
                    NativeAdBinder.bind(nativeAd, adView)
                    binding.frameLayout.removeAllViews()
                    binding.frameLayout.addView(adView)

                    binding.cardView.show()
                    binding.rootLayout.show()
                }
            }
        }
    }

    class ThemeCollectionViewHolder(
        private val binding: ShapeGridItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * layoutParams are reassigned only when the ratio differs, which avoids a relayout when a
         * recycled card already has that ratio.
         */
        private fun applyRatio(ratio: String) {
            listOf(binding.firstShapeImage, binding.secondShapeImage, binding.thirdShapeImage)
                .forEach { image ->
                    val lp = image.layoutParams as ConstraintLayout.LayoutParams
                    if (lp.dimensionRatio != ratio) {
                        lp.dimensionRatio = ratio
                        image.layoutParams = lp
                    }
                }
        }

        /**
         * Fills up to three preview slots in order. With two themes, the third view goes
         * INVISIBLE, which keeps its space so the grid does not shift.
         */
        private fun bindThemeItems(themes: List<ThemeItem>, ratio: String) {
            val shapeViews = listOf(
                binding.firstShapeImage,
                binding.secondShapeImage,
                binding.thirdShapeImage
            )
            themes.take(3).let { displayList ->
                shapeViews.forEachIndexed { index, view ->
                    val theme = displayList.getOrNull(index)
                    if (theme == null) {
                        view.visibility = View.INVISIBLE
                    } else {
                        view.visibility = View.VISIBLE
                        loadThemeImage(view, theme, ratio)
                    }
                }
            }
        }

        /**
         * A null or blank url sets the placeholder directly. Otherwise Glide loads the thumbnail
         * URL built from the url and ratio, with the same placeholder used while loading and on
         * error.
         */
        private fun loadThemeImage(imageView: ImageView, theme: ThemeItem, ratio: String) {
            if (theme.url.isNullOrBlank()) {
                imageView.setImageResource(IconIds.placeholderImage)
                return
            }
            Glide.with(imageView.context)
                .load(ThumbnailUrl.getThumbnailUrl(theme.url, ratio))
                .placeholder(IconIds.placeholderImage)
                .error(IconIds.placeholderImage)
                .into(imageView)
        }

        /**
         * Same loading rule as loadThemeImage, applied to the group's own url for the large fourth
         * image.
         */
        private fun loadGroupImage(imageView: ImageView, item: ThemeCollectionGroup, ratio: String) {
            if (item.url.isNullOrBlank()) {
                imageView.setImageResource(IconIds.placeholderImage)
                return
            }
            Glide.with(imageView.context)
                .load(ThumbnailUrl.getThumbnailUrl(item.url, ratio))
                .placeholder(IconIds.placeholderImage)
                .error(IconIds.placeholderImage)
                .into(imageView)
        }

        /**
         * The ratio is applied before any image loads, so each request targets views that already
         * have their final proportions.
         */
        fun bind(item: ThemeCollectionGroup, ratioStr: String, onItemClick: (ThemeCollectionGroup) -> Unit) {
            applyRatio(ratioStr)
            // Only the first character is capitalized, so "summer vibes" shows as "Summer vibes";
            // a null hashtag gives an empty subtitle.
            binding.subtitleText.text = (item.hashtag ?: "").replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            // The title is hidden when the count is null, because a recycled card may still show
            // the previous group's count.
            if (item.totalThemes != null) {
                binding.titleText.show()
                binding.titleText.text = binding.root.context.getString(StringIds.themesCount, item.totalThemes.toString())
            } else {
                binding.titleText.hide()
            }
            loadGroupImage(binding.fourthShapeImage, item, ratioStr)

            bindThemeItems(item.themes, ratioStr)
            binding.root.setOnSafeClickListener {
                onItemClick(item)
            }
        }
    }

    private object ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Rows count as the same item only when they are fully equal under data class equality,
         * not merely when they share an id.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem == newItem

        /**
         * Collection rows are compared by group id and order only, ad rows by ad id; rows of
         * different kinds never match.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = when {
            oldItem is ListItem.CollectionItem && newItem is ListItem.CollectionItem ->
                oldItem.group.id == newItem.group.id && oldItem.group.order == newItem.group.order
            oldItem is ListItem.NativeAdItem && newItem is ListItem.NativeAdItem ->
                oldItem.adId == newItem.adId
            else -> false
        }
    }
}
