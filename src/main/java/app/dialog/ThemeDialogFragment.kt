/*
 * Presents a full-screen, bottom-anchored dialog with a three-column grid of theme thumbnails, a
 * native ad frame and a mood-based background. setupViews registers with EventBus, pads the scroll
 * body for system bars, builds the grid, submits themes set earlier, observes ad and VIP LiveData
 * and applies the mood background; onDestroyView clears the ad and unregisters. Picking a theme,
 * tapping Done or tapping the banner each dismiss first, then call onItemSelected, call onDismiss
 * or post a RefreshEvent. The nested ThemeAdapter diffs items and applies one cached aspect-ratio
 * label to every card.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ads4.ConfigStore2
import app.binding2.ItemViewBinding
import app.binding2.ListScreenBindingBase
import app.prefs2.AppPreferencesHelper
import app.res.IconIds
import app.res.LayoutIds
import app.res.StyleIds
import app.util.ButtonsStyler
import app.util.HomeViewModel
import app.util.ScreenRatio
import app.util.ThumbnailUrl
import app.util.ViewUtils
import app.util.setOnSafeClickListener
import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import nativeads.NativeAd2
import app.state.AdVisibilityEvent
import app.event.RefreshEvent
import ads.AdManager
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

class ThemeDialogFragment : HiltThemeDialogFragment<ListScreenBindingBase>() {

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var preferencesHelper: AppPreferencesHelper

    @Inject
    lateinit var appSession: HomeViewModel

    /**
     * Created lazily on first use, so the grid and the themes setter share one adapter.
     */
    private val adapter: ThemeAdapter by lazy { createAdapter() }
    /** Callback invoked when the user taps Done. */
    var onDismiss: (() -> Unit)? = null

    /** Called when the user picks a theme. */
    var onItemSelected: ((ThemeItem) -> Unit)? = null

    /**
     * Themes shown in the grid; handed to [ThemeAdapter] once the view exists.
     */
    var themes: List<ThemeItem> = emptyList()
        set(value) {
            // Stored even before the view exists so setupViews can push it later;
            // ListAdapter.submitList diffs against the previous list off the main thread.
            field = value
            // Only submit once the view has been created
            if (view != null) adapter.submitList(value)
        }

    override fun getLayoutId(): Int = LayoutIds.dialogThemeList
    /**
     * EventBus registration here is paired with unregister in onDestroyView; EventBus throws if
     * the same subscriber registers twice, so this must run once per view.
     */
    override fun setupViews() {
        EventBus.getDefault().register(this)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With setCanceledOnTouchOutside(false) in onCreateDialog, neither back nor outside taps
        // close the dialog; only the three tap handlers in this class dismiss it.
        isCancelable = false
        setupInsets()
        setupList()
        // Self-assignment reruns the setter now that view is non-null, pushing themes assigned
        // before the view existed into the adapter.
        themes = themes
        observeViewModel()
        applyMoodTheme()
    }

    private fun setupInsets() {
        // Captured once so each inset pass adds to the layout's own padding, not the previous
        // result: with 16px padding and a 24px status bar every pass gives 40px, not 40 then 64.
        val initialPadding = binding.bodyScroll.paddingTop

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            binding.bodyScroll.updatePadding(
                top = initialPadding + insets.top
            )

            // Returned unconsumed so child views still receive the same insets.
            windowInsets
        }

        // Request insets once the root is attached
        binding.root.requestInsetsWhenAttached()
    }

    /**
     * first throws NoSuchElementException when no mood has the saved id; that, like any exception
     * from building the list, is caught and becomes null.
     */
    private fun findSelectedMood(): MoodRingtoneModel? {
        val id = preferencesHelper.moodRingtone
        return try {
            appSession.buildMoodList().first { it.idMood == id }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Inset requests only reach the listener on an attached view, so a detached view defers the
     * request to its first attach, and the one-shot listener removes itself first.
     */
    private fun View.requestInsetsWhenAttached() {
        if (isAttachedToWindow) {
            requestApplyInsets()
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    v.requestApplyInsets()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    private fun setupList() = with(binding) {
        captionText.setOnSafeClickListener { doneBtnClicked() }
        animationView.setOnSafeClickListener { bannerClicked() }
        entryList.apply {
            layoutManager = GridLayoutManager(
                context,
                3
            )
            adapter = this@ThemeDialogFragment.adapter
            // Nested scrolling is switched off both directly and through ViewCompat, so the list
            // takes no part in nested scrolling with its parent.
            setNestedScrollingEnabled(false)
            ViewCompat.setNestedScrollingEnabled(this, false)
        }


    }

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws once state has been
     * saved; the callback runs after the dismiss request.
     */
    private fun doneBtnClicked() {
        dismissAllowingStateLoss()
        onDismiss?.invoke()
    }

    private fun bannerClicked() {
        dismissAllowingStateLoss()
        postRefreshEvent()
    }

    /**
     * The ad observer ends with the view lifecycle, while the VIP observer uses the fragment
     * itself as owner.
     */
    private fun observeViewModel() {
        adManager.nativeThemeSuccessLive.observe(
            viewLifecycleOwner,
            Observer { showNativeAd(it) }
        )
        billingManagerBase.isVipLiveData.observe(
            this, Observer { hideAdFrame(it) }
        )
    }

    /**
     * Only hides: a false value leaves the frame as the ad and EventBus handlers last set it.
     */
    private fun hideAdFrame(hide: Boolean) {
        if (hide) {
            ViewUtils.hide(binding.mediaFrame)
        }
    }

    /**
     * The argument only gates the call; the ad shown is re-read from the LiveData, and nothing is
     * shown when the activity is gone or that value is null, while ConfigStore2.remoteEnabled
     * hides the frame.
     */
    private fun showNativeAd(nativeAd: NativeAd2?) {
        if (nativeAd == null || activity == null) return
        if (ConfigStore2.remoteEnabled) {
            ViewUtils.hide(binding.mediaFrame)
            return
        }
        val activity = activity ?: return
        val adView = LayoutInflater.from(activity)
            .inflate(LayoutIds.nativeAdDetail, null) as NativeAdView

        // Display the ad currently held by the LiveData
        val adToDisplay = adManager.nativeThemeSuccessLive.value

        if (adToDisplay == null) {
            return
        }

        // The frame is made visible before populateNativeAd fills it with the inflated
        // NativeAdView and the detail ad unit.
        binding.mediaFrame.visibility = View.VISIBLE
        adManager.populateNativeAd(
            adView,
            binding.mediaFrame,
            adToDisplay,
            adManager.nativeDetailActiveUnit,
            "detail"
        )

    }

    /**
     * Selection dismisses first, then passes the tapped item to onItemSelected; a null callback
     * only dismisses.
     */
    private fun createAdapter() = ThemeAdapter { item ->
        dismissAllowingStateLoss()
        onItemSelected?.invoke(item)
    }

    /**
     * Runs after super.onStart, which shows the dialog, so full-width size and bottom gravity
     * apply to the shown window.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(android.view.Gravity.BOTTOM)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val shell = LinearLayout(requireActivity()).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val dialog =
            Dialog(shell.context, StyleIds.dialogTheme).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(shell)

                window?.apply {
                    // Transparent system bars with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS let content
                    // extend behind them, which setupInsets offsets with top padding.
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    statusBarColor = Color.TRANSPARENT
                    navigationBarColor = Color.TRANSPARENT

                    setGravity(android.view.Gravity.BOTTOM)
                    setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    attributes.windowAnimations = StyleIds.windowAnimation
                }

                setCanceledOnTouchOutside(false)
            }

        return dialog
    }

    fun applyMoodTheme() {
        val selectedMood = findSelectedMood()
        // A null mood from findSelectedMood is still passed to applyMoodBackground.
        appSession.applyMoodBackground(binding.root, selectedMood)
    }

    /**
     * Clears the stored theme ad and undoes the setupViews registration before super tears the
     * view down.
     */
    override fun onDestroyView() {
        adManager.clearNativeThemeSuccessAd()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
    private fun postRefreshEvent() {
        EventBus.getDefault().post(RefreshEvent())
    }

    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        // INVISIBLE rather than GONE keeps the frame's space, so the layout does not shift while
        // the event reports isShow.
        if (event.isShow) {
            binding.mediaFrame.visibility = View.INVISIBLE
        } else {
            binding.mediaFrame.visibility = View.VISIBLE
        }
    }

    companion object {

        fun newInstance(): ThemeDialogFragment {
            val fragment = ThemeDialogFragment()
            val args = Bundle()
            // The Bundle is empty; callbacks and themes travel through the public properties,
            // which are not saved across recreation.
            fragment.arguments = args
            return fragment
        }
    }

    private class ThemeAdapter(
        private val onItemClick: (ThemeItem) -> Unit
    ) : ListAdapter<ThemeItem, ThemeAdapter.ThemeViewHolder>(ThemeDiffCallback) {

        private var cachedRegion: String? = null

        /**
         * Resolves in order: cachedRegion, then the saved deviceRatioValue, then
         * ScreenRatio.getAspectRatioLabel, whose result is written back to preferences; after the
         * first bind every later bind returns the cached string.
         */
        private fun getCountryCode(context: Context): String =
            cachedRegion ?: run {
                val prefs = MainApplication.getInstance()
                    .preferencesHelper
                val value = prefs.deviceRatioValue.ifEmpty {
                    ScreenRatio.getAspectRatioLabel(context).also {
                        prefs.deviceRatioValue = it
                    }
                }

                value.also { cachedRegion = it }
            }

        override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
            val item = getItem(position)
            val ratioStr = getCountryCode(holder.itemView.context) // Tự tìm kiếm ratio nếu chưa có
            holder.bind(item, ratioStr, onItemClick)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
            val binding = ItemViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ThemeViewHolder(binding)
        }

        /**
         * Diff callback — identity by [ThemeItem.id] + [ThemeItem.url],
         * content by full equality.
         * Only the cards whose content changed get rebound.
         */
        private object ThemeDiffCallback : DiffUtil.ItemCallback<ThemeItem>() {
            override fun areContentsTheSame(oldItem: ThemeItem, newItem: ThemeItem): Boolean =
                oldItem == newItem

            /**
             * A changed url makes DiffUtil treat the card as a different item, so it is removed
             * and inserted rather than rebound in place.
             */
            override fun areItemsTheSame(oldItem: ThemeItem, newItem: ThemeItem): Boolean =
                oldItem.id == newItem.id && oldItem.url == newItem.url
        }
        class ThemeViewHolder(private val binding: ItemViewBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: ThemeItem, ratioStr: String, onItemClick: (ThemeItem) -> Unit) {
                // Set aspect ratio
                val params = binding.avatar.layoutParams as ConstraintLayout.LayoutParams
                // Reassigning layoutParams requests a new layout, so it happens only when a
                // recycled card holds a different ratio.
                if (params.dimensionRatio != ratioStr) {
                    params.dimensionRatio = ratioStr
                    binding.avatar.layoutParams = params
                }

                // Load image
                if (!item.url.isNullOrBlank()) {
                    // The thumbnail URL is built from the item URL and the ratio label; one icon
                    // serves as placeholder and error image.
                    val thumbnailUrl = ThumbnailUrl.getThumbnailUrl(item.url, ratioStr)
                    Glide.with(binding.avatar.context)
                        .load(thumbnailUrl)
                        .placeholder(IconIds.iconId13)
                        .error(IconIds.iconId13) // Add error fallback
                        .into(binding.avatar)
                } else {
                    // Set directly so a recycled card does not keep the previous item's image when
                    // the URL is null or blank.
                    binding.avatar.setImageResource(IconIds.iconId13)
                }

                // Visibility
                ButtonsStyler.applyVisibility(
                    item.buttons,
                    binding.iconOne,
                    binding.iconTwo

                )

                // Click listener
                binding.root.setOnSafeClickListener { onItemClick(item) }
            }
        }
    }
}
