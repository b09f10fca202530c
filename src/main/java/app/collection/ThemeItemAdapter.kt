/*
 * Shows a list that mixes video themes with native ad slots, using one holder type for each kind
 * of item. Submitted ListItem lists are diffed, getItemViewType and onBindViewHolder branch on the
 * item's kind, and theme holders expose show and release methods that outside code calls while it
 * attaches a player to playerView. Two pieces of state are shared across binds: the aspect ratio,
 * resolved once and cached, and openAdShowing, which reaches ad holders through a partial payload
 * bind. On recycling, the owner's callback runs before the holder drops its player.
 */
package app.collection

import ads.AdManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.PlayerAdItemBinding
import app.binding2.PlayerItemBinding
import app.res.IconIds
import app.res.LayoutIds
import app.util.ButtonStates
import app.util.ScreenRatio
import app.util.ThumbnailUrl
import app.util.setOnSafeClickListener
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import nativeads.NativeAd2

/**
 * Adapter for theme items (videos) and native ads.
 */
class ThemeItemAdapter(
    private val adManager: AdManager,
    private val onZoomClick: (ThemeItem, View) -> Unit,
    private val onNativeAdBind: (() -> Unit)?,
    private val onHolderRecycled: (ThemeViewHolder) -> Unit
) : ListAdapter<ThemeItemAdapter.ListItem, RecyclerView.ViewHolder>(ItemDiffCallback) {

    /**
     * A null nativeAd marks an empty slot, which shows actionsLayout instead of an ad, and
     * slotIndex is the slot's identity when diffing.
     */
    sealed interface ListItem {
        data class ThemeContent(val theme: ThemeItem) : ListItem
        data class NativeAdContent(val slotIndex: Int, val nativeAd: NativeAd2?) : ListItem
    }

    // Cached dimension ratio, resolved on first use
    private var cachedRatio: String? = null

    /**
     * Changed only through setOpenAdShowing, and read on every full ad bind and on open-ad payload
     * binds.
     */
    private var openAdShowing = false

    // =========================
    // ViewTypes
    // =========================

    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is ListItem.ThemeContent -> VIEW_TYPE_THEME
            is ListItem.NativeAdContent -> VIEW_TYPE_NATIVE_AD
        }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    fun getListItem(index: Int): ListItem? = currentList.getOrNull(index)

    /**
     * Also null when the index holds an ad slot.
     */
    fun getThemeAt(index: Int): ThemeItem? =
        (currentList.getOrNull(index) as? ListItem.ThemeContent)?.theme


    // =========================
    // ViewHolder Creation
    // =========================

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_NATIVE_AD) {
            // Each viewType other than the native ad type gets a theme holder.
            NativeAdViewHolder(
                PlayerAdItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        } else {
            ThemeViewHolder(
                PlayerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

    // =========================
    // ViewHolder Binding
    // =========================

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts hold because the view type and the item kind both come from the same
        // item at this position.
        when (val item = getItem(position)) {
            is ListItem.ThemeContent -> {
                (holder as ThemeViewHolder).bind(item.theme, getRatioString(holder.itemView.context), onZoomClick)
            }
            is ListItem.NativeAdContent -> {
                (holder as NativeAdViewHolder).bindNativeAd(
                    adManager, item.nativeAd, getRatioString(holder.itemView.context), openAdShowing, onNativeAdBind
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the label is updated when the open-ad payload is present, so the ad is not shown
        // again, while an empty or other payload list goes to super for a full bind.
        if (payloads.contains(PAYLOAD_OPEN_AD_STATE) && holder is NativeAdViewHolder) {
            holder.setLabelVisible(openAdShowing)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setOpenAdShowing(showing: Boolean) {
        // An unchanged value returns early and sends no notifications.
        if (openAdShowing != showing) {
            openAdShowing = showing
            // Only ad slots are notified, each with the payload that selects the label-only bind
            // path.
            currentList.forEachIndexed { index, item ->
                if (item is ListItem.NativeAdContent) notifyItemChanged(index, PAYLOAD_OPEN_AD_STATE)
            }
        }
    }

    // =========================
    // Lifecycle
    // =========================

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ThemeViewHolder -> {
                // The callback runs before releasePlayer so the owner still sees its player
                // attached to playerView.
                onHolderRecycled(holder)
                holder.releasePlayer()
            }
            is NativeAdViewHolder -> holder.recycle()
        }
        super.onViewRecycled(holder)
    }

    // =========================
    // ViewHolder Implementations
    // =========================

    class ThemeViewHolder(private val binding: PlayerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Public so code outside the adapter can attach a player to it.
         */
        val playerView: PlayerView = binding.playerView

        fun bind(item: ThemeItem, ratio: String, onZoomClick: (ThemeItem, View) -> Unit) {
            // Load thumbnail for the screen ratio
            if (!item.url.isNullOrBlank()) {
                // The thumbnail URL depends on the ratio, and the placeholder also covers a failed
                // load.
                Glide.with(binding.avatar.context)
                    .load(ThumbnailUrl.getThumbnailUrl(item.url, ratio))
                    .placeholder(IconIds.themePlaceholder)
                    .error(IconIds.themePlaceholder)
                    .into(binding.avatar)
            } else {
                // A null or blank url shows the placeholder without a load.
                binding.avatar.setImageResource(IconIds.themePlaceholder)
            }

            // Use centralized button logic
            ButtonStates.bindButtons(
                buttons = item.buttons,
                adapter = binding.loaderTop,
                banner = binding.loaderBottom,
                useRandomButtons = false
            )

            // The callback gets the card view rather than the badge that was tapped.
            binding.badge.setOnSafeClickListener { onZoomClick(item, binding.card) }
        }



        /**
         * Same as releasePlayer except that the player stays attached to playerView.
         */
        fun showThumbnail() {
            binding.avatar.visibility = View.VISIBLE
            playerView.visibility = View.INVISIBLE
            playerView.alpha = 0f
            binding.progressBar.visibility = View.GONE
            resetButtons()
        }

        fun resetButtons() {
            ButtonStates.resetButtons(binding.loaderTop, binding.loaderBottom)
        }

        fun showSkeleton() {
            ButtonStates.showSkeletonButtons(binding.loaderTop, binding.loaderBottom)
        }

        fun releasePlayer() {
            binding.avatar.visibility = View.VISIBLE
            playerView.visibility = View.INVISIBLE
            // Detaching here lets the player be reused elsewhere once the row leaves the screen.
            playerView.player = null
            playerView.alpha = 0f
            binding.progressBar.visibility = View.GONE
            resetButtons()
        }

        /**
         * The player is laid out but kept at alpha 0 over the thumbnail until showVideoPlaying
         * raises the alpha to 1.
         */
        fun showVideoLoading() {
            binding.avatar.visibility = View.VISIBLE // Thumbnail stays visible under the transparent player
            playerView.visibility = View.VISIBLE
            playerView.alpha = 0f
            binding.progressBar.visibility = View.VISIBLE
        }

        fun showVideoPlaying() {
            binding.avatar.visibility = View.VISIBLE
            playerView.visibility = View.VISIBLE
            playerView.alpha = 1f
            binding.progressBar.visibility = View.GONE
        }
    }

    class NativeAdViewHolder(private val binding: PlayerAdItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Inflated once per holder, with no parent, on first use and then reused for every ad
         * shown in it.
         */
        private val adView: NativeAdView by lazy {
            LayoutInflater.from(binding.root.context)
                .inflate(LayoutIds.nativeAdView, null) as NativeAdView
        }

        fun bindNativeAd(
            adManager: AdManager,
            nativeAd: NativeAd2?,
            ratio: String,
            openAdShowing: Boolean,
            onNativeAdBind: (() -> Unit)?
        ) {
            // The cast requires cardView to sit inside a ConstraintLayout.
            val params = binding.cardView.layoutParams as ConstraintLayout.LayoutParams
            // Layout params are reassigned only when the ratio differs, which avoids a relayout on
            // every bind.
            if (params.dimensionRatio != ratio) {
                params.dimensionRatio = ratio
                binding.cardView.layoutParams = params
            }

            // Toggle visibility based on ad availability
            binding.actionsLayout.visibility = if (nativeAd == null) View.VISIBLE else View.GONE
            // Exactly one of actionsLayout and nativeAdContainer is visible.
            binding.nativeAdContainer.visibility = if (nativeAd != null) View.VISIBLE else View.GONE

            setLabelVisible(openAdShowing)

            // Clears ad views left over from a previous bind before returning.
            if (nativeAd == null) {
                binding.nativeAdContainer.removeAllViews()
                return
            }

            adManager.showNativeAd(
                adView,
                binding.nativeAdContainer,
                nativeAd,
                "",
                "detail"
            )
            // Runs only after an ad was handed to showNativeAd, never for an empty slot.
            onNativeAdBind?.invoke()
        }

        fun recycle() {
            binding.nativeAdContainer.removeAllViews() // Clears UI only, does not destroy ads
            // Both views are set again on the next bind.
            binding.actionsLayout.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

        fun setLabelVisible(visible: Boolean) {
            // The divider serves as the open-ad label.
            binding.divider.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    // =========================
    // Helpers & DiffUtil
    // =========================

    private fun getRatioString(context: Context): String =
        // Switch the ratio from height-based to width-based for the layout params.
        getCachedRatio(context).replace("H,", "W,")

    /** Cache the ratio once. */
    private fun getCachedRatio(context: Context): String =
        cachedRatio ?: resolveRatio(context).also { cachedRatio = it }

    /**
     * Reuses the stored preference value when it is non-empty, and otherwise computes the label
     * from the screen and stores it. Example: a stored "H,9:16" is returned here and becomes
     * "W,9:16" in getRatioString.
     */
    private fun resolveRatio(context: Context): String {
        val prefs = MainApplication.getInstance().preferencesHelper

        return prefs.deviceRatioValue.takeIf { it.isNotEmpty() }
            ?: ScreenRatio.getAspectRatioLabel(context)
                .also { prefs.deviceRatioValue = it }
    }

    private companion object {
        private const val VIEW_TYPE_THEME = 0
        private const val VIEW_TYPE_NATIVE_AD = 1
        /**
         * Compared by string equality through payloads.contains.
         */
        private const val PAYLOAD_OPEN_AD_STATE = "payload_open_ad_state"
    }

    private object ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Items of different kinds never match.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = when {
            oldItem is ListItem.ThemeContent && newItem is ListItem.ThemeContent -> {
                // A theme matches only when both its id and its url are equal, so a new url counts
                // as a different item.
                oldItem.theme.id == newItem.theme.id && oldItem.theme.url == newItem.theme.url
            }
            oldItem is ListItem.NativeAdContent && newItem is ListItem.NativeAdContent -> {
                // A slot keeps its identity when its ad changes, and areContentsTheSame then
                // rebinds it in place.
                oldItem.slotIndex == newItem.slotIndex
            }
            else -> false
        }

        /**
         * Data class equality compares theme, or slotIndex and nativeAd.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
    }
}
