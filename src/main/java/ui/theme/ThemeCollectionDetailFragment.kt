/*
 * Shows a paged two-column grid of themes for one hashtag string, combining the view model's
 * paging flow with the latest loaded native ad so that, for non-VIP users with the remote flag
 * off, an ad row follows every eighth theme. Item clicks and the back header both first launch an
 * ad activity for result; a single pending callback stored before each launch then opens the theme
 * or pops the back stack. A scroll listener shows a jump-to-top button only on upward scrolls deep
 * in the list. EventBus registration in initViews is paired with unregistration in onDestroyView.
 */
package ui.theme

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdUnitIds
import app.ads4.ConfigStore2
import app.binding2.ListSectionBaseBinding
import app.collection.ThemeAdapter as CollectionAdapter
import app.collection.ListItem2
import app.state.AdVisibilityEvent
import app.res.LayoutIds
import app.util.AppUtils
import app.util.ViewUtils
import app.util.setOnSafeClickListener
import ads.AdManager
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.UIType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import nativeads.NativeAd2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

class ThemeCollectionDetailFragment : Hilt_ThemeCollectionDetailFragment<ListSectionBaseBinding, ThemeViewModel>() {

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_HASHTAGS = "arg_hashtags"
        private const val ARG_IS_FROM_DETAIL_THEME = "arg_detail_theme_hashtags"

        /**
         * Title is read again by setupTitle and openThemeFromMain, and hashtags by initObservers,
         * so all three arguments must be set here.
         */
        fun newInstance(title: String, hashtags: String, isFromDetailTheme: Boolean): ThemeCollectionDetailFragment {
            val fragment = ThemeCollectionDetailFragment()
            fragment.arguments = bundleOf(
                ARG_TITLE to title,
                ARG_HASHTAGS to hashtags,
                ARG_IS_FROM_DETAIL_THEME to isFromDetailTheme
            )
            return fragment
        }
    }

    override fun getLayoutId(): Int = LayoutIds.fragmentThemeCollectionDetail

    private val viewModel: ThemeViewModel by viewModels()

    @Inject
    lateinit var adManager: AdManager
    /**
     * Lazy so that adManager, which is field-injected, is read only on first use. The threshold
     * callback reloads an ad, which pushes a new value into nativeAdState and re-runs the combine
     * below.
     */
    private val adapter by lazy {
        CollectionAdapter(adManager = adManager, onNativeAdDisplayedThreshold = { loadNativeAd() }, onItemClick = { item ->
            showInterstitialThenOpen(item)
        })
    }
    /**
     * Null until an ad loads; ad slots built from a null value still appear in the list, holding
     * no ad.
     */
    private val nativeAdState = MutableStateFlow<NativeAd2?>(null)
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Holds one pending action at a time; a second launch before a result replaces the first
     * action.
     */
    private var onAdFlowResult: ((Boolean) -> Unit)? = null
    private val adFlowLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val callback = onAdFlowResult
        // Cleared before running, so each result fires the action at most once; a cancelled result
        // drops it without running it.
        onAdFlowResult = null
        if (result.resultCode == Activity.RESULT_OK && callback != null) {
            // Both actions set in this class ignore the Boolean, so any RESULT_OK proceeds
            // whatever the extra holds.
            callback(result.data?.getBooleanExtra("extra_ad_flow_completed", false) == true)
        }
    }

    /**
     * False when arguments are missing; NONE is used because it is read only from main-thread
     * callbacks.
     */
    val isDetailThemeFlag: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean(ARG_IS_FROM_DETAIL_THEME) == true
    }

    override fun initData() {
        setupClickListeners()
    }

    override fun onDestroyView() {
        // Runs before super so the binding is still usable and the listener does not outlive the
        // view.
        scrollListener?.let { binding.itemList.removeOnScrollListener(it) }
        scrollListener = null
        binding.skeletonLayout.getRoot().hideView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()

    }

    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        adapter.setOpenAdShowing(event.isShow)
    }

    override fun initObservers() {
        // Observed on the fragment lifecycle rather than the view's; becoming VIP reloads the list
        // through the paging pipeline below.
        billingManager.isVipLiveData.observe(this) {
            if (it) adapter.refresh()
        }
        loadNativeAd()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, calling getHashtagThemes
            // again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    val hashtags = requireArguments().getString(ARG_HASHTAGS)
                    val pagingFlow = viewModel.getHashtagThemes(hashtags ?: "")
                        .combine(nativeAdState) { pagingData, nativeAd ->
                            var globalIndex = 0
                            val mapped: PagingData<ListItem2> = pagingData.map { theme ->
                                ListItem2.ThemeElement(theme, globalIndex++)
                            }
                            if (!billingManager.isVipUser && !ConfigStore2.remoteEnabled) {
                                // A native ad goes after every 8th theme
                                mapped.insertSeparators { before, after ->
                                    if (before is ListItem2.ThemeElement && after is ListItem2.ThemeElement) {
                                        // Worked example: theme index 7 gives (7+1) % 8 == 0, so
                                        // an ad sits between indices 7 and 8, then 15 and 16. No
                                        // ad follows the last loaded theme, because after is null
                                        // there until the next page arrives.
                                        if ((before.globalIndex + 1) % 8 == 0) {
                                            ListItem2.NativeAdElement(nativeAd, buildItemKey(before, "collection_detail"))
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                }
                            } else {
                                mapped
                            }
                        }
                    // collectLatest cancels submitting an older PagingData when a newer one, such
                    // as one carrying a new ad, is emitted.
                    pagingFlow.collectLatest { pagingData ->
                        adapter.submitData(pagingData)
                    }
                }
                launch {
                    adapter.loadStateFlow.collectLatest { combinedLoadStates ->
                        if (combinedLoadStates.refresh is LoadState.Loading && adapter.itemCount == 0){
                            binding.skeletonLayout.getRoot().showView()
                        }else{
                            binding.skeletonLayout.getRoot().hideView()
                        }
                        // The error footer likewise appears only when the refresh failed and the
                        // list is empty.
                        binding.footerLayout.visibility = if (combinedLoadStates.refresh is LoadState.Error && adapter.itemCount == 0) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        (activity as? MainActivity)?.setBottomBarVisible(false)
        viewModel.applyMoodRingtone(binding.rootLayout)
        setupTitle()
        setupRecyclerView()
        setupJumpTopButton()
    }

    private fun setupTitle() {
        val rawTitle = requireArguments().getString(ARG_TITLE).orEmpty()
        // Only the first character is uppercased, using the default locale; "rock hits" becomes
        // "Rock hits" and the rest is kept as is.
        val formattedTitle = if (rawTitle.isEmpty()) rawTitle else buildString {
            append(
                rawTitle.first().let { firstChar ->
                    if (firstChar.isLowerCase()) firstChar.uppercase(Locale.getDefault()) else firstChar.toString()
                }
            )
            append(rawTitle.substring(1))
        } ?: return
        binding.footerText.text = formattedTitle
        // With the detail-theme flag set, the title is reported as groupHashtag; otherwise it is
        // reported as hashTagName.
        val (_, trackingValue) = viewModel.createClickTrackingPair(isDetailThemeFlag, formattedTitle)
        eventTracker.trackGoToScreen(
            screenName = trackingValue.orEmpty(),
            hashTagName = if (isDetailThemeFlag) null else formattedTitle,
            groupHashtag = if (isDetailThemeFlag) formattedTitle else null
        )
    }

    private fun setupClickListeners() {
        binding.headerLayout.setOnSafeClickListener { navigateBack() }
        binding.emptyImage.setOnSafeClickListener {
            // Hides the error footer and shows the skeleton before retrying, since the load-state
            // collector only shows the skeleton while refresh is Loading.
            binding.footerLayout.visibility = View.GONE
            binding.skeletonLayout.getRoot().showView()
            adapter.retry()
        }
    }

    private fun setupRecyclerView() {
        // Two columns are set with no span lookup in this class.
        binding.itemList.layoutManager = GridLayoutManager(binding.itemList.context, 2)
        binding.itemList.adapter = adapter
        attachScrollListener()
    }

    private fun attachScrollListener() {
        // Removes any earlier listener so a repeated call does not stack duplicate listeners.
        scrollListener?.let { binding.itemList.removeOnScrollListener(it) }
        scrollListener = object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onRecyclerScrolled(recyclerView, dy)
            }
        }.also { listener ->
            binding.itemList.addOnScrollListener(listener)
        }
    }

    private fun setupJumpTopButton() {
        binding.addButton.setOnSafeClickListener { scrollToTopAndHide() }
    }

    private fun loadNativeAd() {
        // Same condition that suppresses ad rows in initObservers, so no ad is requested when none
        // would be shown.
        if (billingManager.isVipUser || ConfigStore2.remoteEnabled) return
        val adItem = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_list_theme")
        // When no remote config exists, each unit falls back to the local slot ids and High1
        // support defaults to true.
        val adUnitHigh1 = adItem?.getAdUnitHigh1(AdUnitIds.adUnitIdSlot93) ?: AdUnitIds.adUnitIdSlot93
        val adUnitHigh2 = adItem?.getAdUnitHigh2(AdUnitIds.adUnitIdSlot92) ?: AdUnitIds.adUnitIdSlot92
        val adUnitNormal = adItem?.getAdId(AdUnitIds.adUnitIdSlot92) ?: AdUnitIds.adUnitIdSlot92
        val isHigh1Support = adItem?.getSupportHigh1() ?: true
        val placementId = AppUtils.buildIdList("", adUnitHigh1, adUnitHigh2, adUnitNormal, false, isHigh1Support, false)
        adManager.loadNativeListTheme(placementId, loadTime = 0) { nativeAd ->
            if (nativeAd != null && isAdded && !isDetached) {
                nativeAdState.value = nativeAd
            }
        }
    }

    private fun buildItemKey(item: ListItem2.ThemeElement, prefix: String): String {
        // Fallback order: id, non-blank url, name, then hashtags, else the index. For example,
        // null id, blank url, name "Ocean" and index 7 give "collection_detail-7-Ocean".
        val id = item.theme.id?.toString()
            ?: item.theme.url?.takeIf { it.isNotBlank() }
            ?: item.theme.name?.takeIf { it.isNotBlank() }
            ?: item.theme.hashtags?.takeIf { it.isNotBlank() }
            ?: item.globalIndex.toString()

        return "$prefix-${item.globalIndex}-$id"
    }

    private fun onRecyclerScrolled(recyclerView: RecyclerView, dy: Int) {
        // Deltas under 10 pixels change nothing, which stops the button flickering on tiny
        // scrolls.
        if (abs(dy) < 10) return
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val shouldShowJumpTop = lastVisibleItem > 10
        // Hidden on any downward scroll or when the last visible position is 10 or less; shown
        // only on an upward scroll past that, for example dy = -15 with the last visible position
        // at 20.
        if (!shouldShowJumpTop || dy > 0) {
            hideJumpTopButton()
        } else if (dy < 0) {
            showJumpTop()
        }
    }

    private fun showJumpTop() {
        // The visibility checks skip showView or hideView calls when the state would not change.
        if (binding.addButton.visibility == View.VISIBLE) return
        binding.addButton.showView()
    }

    private fun hideJumpTopButton() {
        if (binding.addButton.visibility == View.VISIBLE) {
            binding.addButton.hideView()
        }
    }

    fun navigateBack() {
        val currentActivity = activity
        if (currentActivity != null) {
            // The back action runs only after an OK result from the ad activity, launched with
            // force = true; without an activity the fragment pops at once.
            onAdFlowResult = {
                backToPreviousScreen()
            }
            adFlowLauncher.launch(
                CustomAdsInterNativeActivity.createIntent(currentActivity, UIType.COLLECTION, "click_collection", force = true)
            )
        } else {
            backToPreviousScreen()
        }
    }

    private fun scrollToTopAndHide() {
        hideJumpTopButton()
        scrollToPreviewRow(binding.itemList)

    }

    private fun scrollToPreviewRow(recycler: RecyclerView) {
        val layoutManager = recycler.layoutManager as? GridLayoutManager ?: return
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // From far down it jumps to position 6 first, so the smooth scroll covers only a few rows;
        // post defers it until after the jump's layout pass.
        if (firstVisibleItem > 6) {
            recycler.scrollToPosition(6)
            recycler.post {
                recycler.smoothScrollToPosition(0)
            }
        } else {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun showInterstitialThenOpen(item: ThemeItem) {
        // The theme opens only after the ad activity returns RESULT_OK.
        onAdFlowResult = {
            openThemeFromMain(item)
        }
        adFlowLauncher.launch(
            CustomAdsInterNativeActivity.createIntent(requireContext(), UIType.COLLECTION, "click_collection")
        )
    }

    private fun openThemeFromMain(item: ThemeItem) {
        // Does nothing when not hosted by MainActivity; the title argument is passed on as the
        // theme source.
        val mainActivity = activity as? MainActivity ?: return
        val name = requireArguments().getString(ARG_TITLE)
        mainActivity.openTheme(
            theme = item,
            themeSource = name.orEmpty(),
            isTrending = false
        )
    }

    fun backToPreviousScreen() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Waits 200 ms, then skips the pop if the fragment is detached or the child manager
            // has saved its state.
            delay(200.milliseconds)
            if (!isAdded || childFragmentManager.isStateSaved) return@launch
            val mainActivity = activity as? MainActivity
            mainActivity?.setBottomBarVisible(true)
            this@ThemeCollectionDetailFragment.parentFragmentManager.popBackStack()
        }
    }


}
