/*
 * Shows a paged list of theme collection groups with a banner ad and an empty-state view, and
 * opens a detail screen when a group is tapped. The view model's paging flow feeds the adapter,
 * and the adapter's load-state flow drives the empty-state view. The adapter asks for native ads
 * by id through a callback, and the fragment loads them through the ad manager and hands each
 * result back under that id. An event-bus subscription, registered in initViews and removed in
 * onDestroyView, toggles the banner and the adapter's ads, while the billing VIP flag clears ads
 * and hides the banner.
 */
package ui.theme

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads2.AdUnitIds
import app.binding2.ToolbarFrameBindingBase
import app.collection.ThemeCollectionAdapter
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ResourceIds
import app.tracking.EventTracker
import app.util.AppLog
import app.util.AppUtils
import app.util.ClickTracker
import app.util.ViewUtils
import ads.AdManager
import ads.BannerAdBase
import com.raltavo.entertainment.freeringtone.data.model.ThemeCollectionGroup
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.state.AdVisibilityEvent

class ThemeCollectionFragment : Hilt_ThemeCollectionFragment<ToolbarFrameBindingBase, ThemeViewModel>() {

    override fun getLayoutId() = com.raltavo.entertainment.freeringtone.R.xml.theme_collection

    private val viewModel: ThemeViewModel by viewModels()
    @Inject
    lateinit var adManager: AdManager
    private var bannerAd: BannerAdBase? = null
    /**
     * Created on first use and kept as a fragment field, so the same adapter outlives a destroyed
     * view; onDestroyView releases its ads. A tap records the hashtag as the list value and passes
     * it as both of the first two detail arguments, with a null hashtag becoming an empty string.
     */
    private val adapter: ThemeCollectionAdapter by lazy {
        ThemeCollectionAdapter(
            onAdReadyToLoad = { adId -> loadNativeAd(adId) },
            onItemClick = { item: ThemeCollectionGroup ->
                ClickTracker.setListTypeAndValue(ClickTracker.ListType.collection, item.hashtag ?: "")
                val fragment = ThemeCollectionDetailFragment.newInstance( item.hashtag ?: "", item.hashtag ?: "", false)
                showFragment(fragment, "ThemeCollectionDetailFragment")
            }
        )
    }

    /**
     * The unit id list is built from fixed slots, and the adId argument is used only to log and to
     * key the result in the adapter.
     */
    private fun loadNativeAd(adId: String) {
        if (context == null) return
        AppLog.logInfo("NativeCallTheme --->  executeSingleNativeAdLoad: adId = $adId")
        adManager.loadNativeCollectionTheme(
            adId = AppUtils.buildIdList(
                "",
                AdUnitIds.adUnitIdSlot93,
                AdUnitIds.adUnitIdSlot92,
                AdUnitIds.adUnitIdSlot92,
                false,
                true,
                false
            ),
            0,
            callback = { nativeAd ->
                if (nativeAd != null) {
                    AppLog.logInfo("3ID NativeCallTheme --->  loadNativeAd: nativeAd loaded OK adId = $adId")
                    // The load completes asynchronously, so the fragment may have been removed by
                    // then; a null ad is dropped without touching the adapter.
                    if (!isAdded || isDetached) return@loadNativeCollectionTheme
                    adapter.putNativeAd(adId, nativeAd)
                }
            }
        )
    }

    /**
     * Asks the view model to refresh the paged data, then drops the native ads the adapter holds
     * so new ones are requested.
     */
    private fun refreshAds() {
        viewModel.triggerRefresh()
        adapter.clearAds()
    }

    private fun loadBannerAd() {
        // The returned banner is kept so onDestroyView can destroy it.
        bannerAd = adManager.loadBanner(
            AdUnitIds.adUnitIdSlot94,
            binding.frameContainer, false, UIType.COLLECTION,
            "home",
            isRefreshCollapsible = false,
            listIdAds = AppUtils.buildIdList(
                "",
                AdUnitIds.adUnitIdSlot95,
                AdUnitIds.adUnitIdSlot94,
                AdUnitIds.adUnitIdSlot94,
                false,
                true,
                false
            ),
            index = 0,
        )
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                DrawableIds.drawableId4,
                DrawableIds.drawableId6,
                DrawableIds.drawableId4,
                DrawableIds.drawableId6
            )
            .add(com.raltavo.entertainment.freeringtone.R.id.mainContainer, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun setupRecyclerView() {
        binding.itemList.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
    }

    override fun initViews() {
        // Must be paired with the unregister in onDestroyView, since EventBus rejects registering
        // the same subscriber twice.
        EventBus.getDefault().register(this)
        (activity as? MainActivity)?.setBottomNavVisible(false)
        viewModel.applyMoodRingtone(binding.rootLayout)
        setupRecyclerView()
        eventTracker.trackGoToScreen(ScreenName.CALLTHEME_COLLECTION.value)
        loadBannerAd()
    }

    override fun onDestroyView() {
        // Unregistering before super keeps event handlers from touching the binding once the view
        // is gone.
        binding.includedLayout.getRoot().hideView()
        EventBus.getDefault().unregister(this)
        bannerAd?.destroy()
        bannerAd = null
        adapter.destroyAds()
        super.onDestroyView()
    }

    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        AppLog.logInfo("HAHA ---> Home Listener onShowOpenAds isShow: ${event.isShow}")
        // INVISIBLE rather than GONE keeps the banner's space, so the list does not shift while
        // another ad is showing.
        binding.frameContainer.visibility = if (event.isShow) View.INVISIBLE else View.VISIBLE
        adapter.setShowing(event.isShow)
    }

    override fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while STARTED and restart on each start; collectLatest
            // cancels an in-progress submitData when newer paging data arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.collectionSectionPagingWithAdsFlow.collectLatest { pagingData ->
                        adapter.submitData(pagingData)
                    }
                }
                launch {
                    adapter.loadStateFlow.collectLatest { loadStates ->
                        val includeView = binding.includedLayout.getRoot()
                        // A refresh that succeeds with no items keeps the empty view hidden; it
                        // appears only when the refresh failed and nothing is on screen.
                        val isEmpty =
                            loadStates.refresh is LoadState.Error && adapter.itemCount == 0
                        if (isEmpty) {
                            includeView.showView()
                        } else includeView.hideView()
                    }
                }
            }
        }

        billingManager.isVipLiveData.observe(this) { show ->
            if (show) {
                refreshAds()
                ViewUtils.hide(binding.frameContainer)
            }
        }
    }

    override fun initData() {

        binding.emptyIcon.setOnClickListener {
            backFromThemeCollection()
        }
    }

    fun backFromThemeCollection() {
        lifecycleScope.launch {
            // After the 200 ms wait the pop is skipped if the fragment is no longer added or its
            // state has been saved.
            delay(200.milliseconds)
            if (isAdded && childFragmentManager.isStateSaved.not()) {
                (activity as? MainActivity)?.setBottomNavVisible(true)
                parentFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        /**
         * Starts with an empty Bundle, so the screen takes no arguments.
         */
        fun newInstance() = ThemeCollectionFragment().apply {
            arguments = Bundle()
        }
    }
}
