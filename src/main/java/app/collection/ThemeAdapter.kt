/*
 * Shows a paged list that mixes theme cards and native ad slots, with view type 1 for ads and 0
 * for themes and null placeholders. Theme rows share one aspect-ratio string. It is read once from
 * preferences, or worked out and saved there when empty, then cached in the adapter. Ad binds feed
 * a counter shared by all ad rows that fires onNativeAdDisplayedThreshold, and both that counter
 * and the ad views depend on openAdShowing. Calling setOpenAdShowing flips the flag and rebinds
 * only the ad rows, which then hide or show their containers. The diff callback matches rows by
 * theme id and url or by ad id.
 */
package app.collection

import ads.AdManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FrameBinding
import app.binding2.ItemViewBinding
import app.res.IconIds
import app.res.LayoutIds
import app.res.ResourceIds
import app.util.ScreenRatio
import app.util.ThumbnailUrl
import app.util.ViewUtils
import app.util.setOnSafeClickListener
import app.util.setRoundedCorners
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import nativeads.NativeAd2

class ThemeAdapter(
    private val adManager: AdManager,
    private val onItemClick: (ThemeItem) -> Unit,
    private val onNativeAdDisplayedThreshold: () -> Unit
) : PagingDataAdapter<ListItem2, RecyclerView.ViewHolder>(ThemeDiffCallback) {

    /**
     * Ratio string used by every theme row; null until the first theme bind fills it.
     */
    private var cachedId: String? = null
    private var adCounter = 0
    private var openAdShowing = false

    /**
     * Only the first call touches preferences; later calls return the cached string, so a
     * preference changed afterwards is not seen by this adapter.
     */
    private fun resolveCachedId(context: Context): String {
        return cachedId ?: loadOrCreateId(context).also { cachedId = it }
    }

    private fun loadOrCreateId(context: Context): String {
        val preferences = MainApplication.getInstance().preferencesHelper
        val id = preferences.deviceRatioValue
        // An empty stored value means nothing was saved yet, so the label is worked out from the
        // context and written back so later reads find it.
        if (id.isEmpty()) {
            val newId = ScreenRatio.getAspectRatioLabel(context)
            preferences.deviceRatioValue = newId
            return newId
        }
        return id
    }

    override fun getItemViewType(position: Int): Int {
        // getItem returns null for a placeholder that has not loaded yet, which falls to the else
        // branch and gets a theme holder.
        return when (getItem(position)) {
            is ListItem2.ThemeElement -> 0
            is ListItem2.NativeAdElement -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        
        // Both type checks must pass, so a null placeholder bound to a theme holder matches
        // neither branch and is left unbound.
        if (holder is ThemeAdViewHolder && item is ListItem2.NativeAdElement) {
            // ✅ Check if open ad is showing
            if (!openAdShowing) {
                // Loaded ads fire the callback every fourth bind, missing ads fire it at once
                if (item.nativeAd != null) {
                    // One counter serves every ad row, and rebinds from scrolling or from
                    // setOpenAdShowing count too; for example, two loaded ad rows each bound twice
                    // make four binds, which fire the callback and reset the count to 0.
                    adCounter++
                    if (adCounter >= 4) {
                        adCounter = 0
                        onNativeAdDisplayedThreshold()
                    }
                } else {
                    onNativeAdDisplayedThreshold()
                }
            }
            
            // ✅ Pass open ad state to viewholder
            holder.bindAd(item.nativeAd, adManager, openAdShowing)
            // Returning here keeps an ad item from reaching the theme branch below.
            return
        }

        if (holder is ThemeViewHolder && item is ListItem2.ThemeElement) {
            holder.bind(item.theme, resolveCachedId(holder.itemView.context), onItemClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            ThemeAdViewHolder(FrameBinding.inflate(inflater, parent, false))
        } else {
            ThemeViewHolder(ItemViewBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Only a real change does anything, so repeated calls with the same value cause no rebinds.
     */
    fun setOpenAdShowing(value: Boolean) {
        if (openAdShowing != value) {
            openAdShowing = value
            // Notify all ad viewholders to update
            for (i in 0 until itemCount) {
                // Each ad position is marked changed so onBindViewHolder runs again and passes the
                // new flag to bindAd; theme rows are not touched.
                if (getItemViewType(i) == 1) { // NATIVE_AD
                    notifyItemChanged(i)
                }
            }
        }
    }

    inner class ThemeAdViewHolder(private val binding: FrameBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Inflated the first time this holder shows a loaded ad, then reused for every later ad
         * bound to it.
         */
        private val adView: NativeAdView by lazy { createAdView() }

        private fun createAdView(): NativeAdView {
            // No parent is passed to inflate, so the ad layout root's own layout params are not
            // applied here; populateNativeAd receives the container separately.
            return (LayoutInflater.from(binding.container.context)
                .inflate(LayoutIds.nativeThemeAdLayout, null) as NativeAdView)
                .apply {
                    // The rounding is applied only when the layout contains that view.
                    findViewById<View>(ResourceIds.roundedCornerView)?.let {
                        it.setRoundedCorners(8f)
                    }
                }
        }

        fun bindAd(nativeAd: NativeAd2?, adManager: AdManager, isOpenAdShowing: Boolean) {
            // ✅ Toggle visibility based on open ad state
            if (isOpenAdShowing) {
                binding.container.visibility = View.INVISIBLE
                return
            }
            
            if (nativeAd == null) {
                binding.container.visibility = View.GONE
            } else {
                binding.container.visibility = View.VISIBLE
                // The same lazily built adView is passed on every bind, along with the container,
                // the active category unit and a placement label.
                adManager.populateNativeAd(adView, binding.container, nativeAd, adManager.nativeCategoryActiveUnit, "list_theme")

            }
        }
    }

    class ThemeViewHolder(private val binding: ItemViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ThemeItem, ratioStr: String, onItemClick: (ThemeItem) -> Unit) {
            // Assigning layoutParams asks for a new layout, so it is skipped when the ratio
            // already matches, as it does after the first bind of a recycled holder.
            val params = binding.avatar.layoutParams as ConstraintLayout.LayoutParams
            if (params.dimensionRatio != ratioStr) {
                params.dimensionRatio = ratioStr
                binding.avatar.layoutParams = params
            }

            // Null, empty or blank urls go straight to the placeholder without a Glide request;
            // otherwise the thumbnail url is built from the item url and the ratio, and the
            // placeholder also covers load errors.
            if (!item.url.isNullOrBlank()) {
                Glide.with(binding.avatar.context)
                    .load(ThumbnailUrl.getThumbnailUrl(item.url, ratioStr))
                    .placeholder(IconIds.themePlaceholder)
                    .error(IconIds.themePlaceholder)
                    .into(binding.avatar)
            } else {
                binding.avatar.setImageResource(IconIds.themePlaceholder)
            }

            app.util.ButtonsStyler.applyStyle(item.buttons, binding.iconOne, binding.iconTwo)

            // Set again on every bind so a recycled holder reports the item it shows now, not an
            // earlier one.
            binding.root.setOnSafeClickListener {
                onItemClick(item)
            }
        }
    }

    private object ThemeDiffCallback : DiffUtil.ItemCallback<ListItem2>() {
        /**
         * Compares every field of either subtype through data class equality.
         */
        override fun areContentsTheSame(oldItem: ListItem2, newItem: ListItem2) = oldItem == newItem
        /**
         * A theme counts as the same row only if both id and url match, so a url change makes
         * DiffUtil treat it as a removal and an insert; a theme never matches an ad.
         */
        override fun areItemsTheSame(oldItem: ListItem2, newItem: ListItem2): Boolean {
            return if (oldItem is ListItem2.ThemeElement && newItem is ListItem2.ThemeElement) {
                oldItem.theme.id == newItem.theme.id && oldItem.theme.url == newItem.theme.url
            } else if (oldItem is ListItem2.NativeAdElement && newItem is ListItem2.NativeAdElement) {
                oldItem.adId == newItem.adId
            } else false
        }
    }
}
