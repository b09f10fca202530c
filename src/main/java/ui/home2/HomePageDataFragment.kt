/*
 * Shows the home ringtone list in a RecyclerView. Two LiveData sources on the injected
 * HomeViewModel, homePage and ringtoneInfo, feed it, and offline ringtones from the view model
 * fill it only while both sources are empty. initViews registers for EventBus, asks for ads,
 * builds the adapter and scroll listeners, and then attaches the observers. The observers need the
 * lateinit adapter, so bindEvents must run first. onDestroyView undoes the registration and
 * releases the adapter. The homeLoaded flag is shared by the observers and the offline path, and
 * it decides whether a list is submitted fresh or merged.
 */
package ui.home2

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FabRecyclerBinding
import app.collection.RingtoneAdapter
import app.config2.ConfigManager
import app.prefs2.AppPreferencesHelper
import app.res.LayoutIds
import app.util.AppLog
import app.util.HomeViewModel
import ui.theme.hideView
import app.util.onScrolledNearEnd
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import ui.home.ContentViewModel
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.data.model.HomeRingtoneInfo
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.state.AdVisibilityEvent
import app.event.ScrollTopEvent as ScrollToTopEvent
import javax.inject.Inject

@AndroidEntryPoint
class HomePageDataFragment :
    Hilt_HomePageDataFragment<FabRecyclerBinding, ContentViewModel>() {

    /**
     * Scoped to this fragment by viewModels(). It serves the adapter, load-more paging and the
     * offline fallback.
     */
    private val viewModel: ContentViewModel by viewModels()
    @Inject
    lateinit var appSessionMng: HomeViewModel

    @Inject lateinit var appPreferences: AppPreferencesHelper
    @Inject lateinit var adManager: AdManager
    @Inject lateinit var commonInfoProvider: ConfigManager<CommonInfo>

    private lateinit var ringtoneAdapter: RingtoneAdapter

    /**
     * Set true only in showOfflineRingtones once a non-empty offline list is accepted. After that,
     * fetchHomeRingtone returns at once, and a non-load-more home page goes through
     * updateRingtones instead of submitRingtones.
     */
    private var homeLoaded = false
    /**
     * Running sum of dy from the first scroll listener. It is set to 0 when the list is built and
     * about one second after a jump to the top.
     */
    private var scrollOffset = 0
    private var jumpingToTop = false
    private var showSaleOff = false
    override fun getLayoutId() = LayoutIds.fragmentHomePageData
    override fun initData() {}
    override fun initObservers() {}
    /**
     * The EventBus unregistration comes before the adapter release, so no AdVisibilityEvent
     * reaches a released adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        viewModel.stopObserving()
        ringtoneAdapter.release()
    }

    /**
     * Runs on every resume. It marks the session as being on the HOME UI and records the screen
     * both with the event tracker and with the monitoring logger, passing an empty second
     * argument.
     */
    override fun onResume() {
        super.onResume()
        AppLog.logInfo("HAHA ----> HomePageDataFragment onResume")
        appSessionMng.uiType = UIType.HOME
        val screenName = ScreenName.HOME
        eventTracker.trackScreen(screenName.value)
        MonitoringEventLogger
            .recordScreen(screenName.value, "")
    }


    /**
     * Receives events only between initViews, which registers the fragment, and onDestroyView,
     * which unregisters it. It forwards the show or hide flag to the adapter.
     */
    @Subscribe
    fun onShowOpenAds(showOpenAdsEvent: AdVisibilityEvent) {
        AppLog.logInfo("HAHA ---> Home Listener onShowOpenAds isShow: ${showOpenAdsEvent.isShow}")
        ringtoneAdapter.setAdShowing(showOpenAdsEvent.isShow)
    }

    /**
     * Returns false when the list is already at the top, because canScrollVertically(-1) is false
     * there, so the caller can run its own back handling. Otherwise it starts the scroll and
     * reports the event as consumed.
     */
    fun handleBackToTop(): Boolean {
        if (!binding.rvHome.canScrollVertically(-1))  return false
        scrollToTop()
        return true
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        adManager.handleLoadAds()
        bindEvents()
        setUpObserves()
    }

    /**
     * Hides the jump button and smooth-scrolls to position 0. It also broadcasts a
     * ScrollToTopEvent to any other subscribers.
     */
    private fun scrollToTop() {
        jumpingToTop = true
        binding.iconJumpTop.hideView()
        binding.rvHome.smoothScrollToPosition(0)
        // Launched in the view model's scope, so the delayed reset is not tied to the view
        // lifecycle.
        viewModel.viewModelScope.launch { delay(1000); scrollOffset = 0 }
        EventBus.getDefault().post(ScrollToTopEvent())
    }

    private fun setUpObserves() {

        (activity as? MainActivity)?.showSaleOffState()?.observe(this) { showOff ->
            AppLog.logInfo("ahihi: show sale off home fragment $showOff")
            showSaleOff = showOff
        }

        // Observed with the fragment itself as owner. Only a true value refreshes the adapter's
        // VIP state; false changes nothing.
        billingManager.isVipLiveData.observe(this) { isShow ->
            if (isShow) {
                ringtoneAdapter.updateVipState()
            }
        }

        // If neither source holds ringtones yet, the offline fallback starts before any observer
        // is attached.
        if (appSessionMng.homePage.value?.ringtones.isNullOrEmpty()
            && appSessionMng.ringtoneInfo.value?.ringtones.isNullOrEmpty()) {
            fetchHomeRingtone()
        }

        // For a non-empty page, the spinner is hidden. A first page is submitted fresh when
        // nothing is loaded, or merged with updateRingtones if offline rows are already shown. A
        // load-more page waits 500 ms and then submits the whole collection it carries.
        appSessionMng.homePage.observe(viewLifecycleOwner) { homePage ->
            val collection = homePage.ringtones
            if (!collection.isNullOrEmpty()) {
                lifecycleScope.launch(Dispatchers.Main) {
                    // The coroutine may resume after the fragment is detached, so it stops there
                    // before touching the binding.
                    if (!isAdded) return@launch

                    binding.progressBarLoading.visibility = View.GONE

                    if (!homePage.isLoadMore) {
                        if (!homeLoaded) {
                            ringtoneAdapter.submitRingtones(collection)
                        } else {
                            ringtoneAdapter.updateRingtones(collection)
                        }
                    }else{
                        AppLog.logInfo("fetchHomeRingtone show homepage load more")
                        delay(500)
                        ringtoneAdapter.submitRingtones(collection)
                    }
                }
            } else {
                // An empty page still ends the spinner, and it retries the offline fallback unless
                // offline rows were already shown.
                binding.progressBarLoading.visibility = View.GONE
                if (!homeLoaded) {
                    fetchHomeRingtone()
                }
            }
        }

        // Here ringtones is read without a null check. The choice between merge and fresh submit
        // depends on whether the adapter already has rows, not on homeLoaded.
        appSessionMng.ringtoneInfo.observe(viewLifecycleOwner) { ringtoneInfo ->
            val collection = ringtoneInfo.ringtones
            if (collection.isEmpty()) {
                binding.progressBarLoading.visibility = View.GONE
                if (!homeLoaded) {
                    fetchHomeRingtone()
                }
                return@observe
            }

            lifecycleScope.launch(Dispatchers.Main) {
                if (!isAdded) return@launch

                binding.progressBarLoading.visibility = View.GONE

                if (ringtoneAdapter.currentList.isNotEmpty()) {
                    ringtoneAdapter.updateRingtones(collection)
                } else {
                    ringtoneAdapter.submitRingtones(collection)
                }
            }
        }

        // Mirrors the session's refreshing flag into the adapter's loading state. The change is
        // posted to the RecyclerView's queue, so it runs after the current frame's work instead of
        // inside it.
        appSessionMng.refreshingState.observe(viewLifecycleOwner) {
            try {
                if (it) {
                    binding.rvHome.post {
                        refreshAdapter()
                    }
                } else {
                    binding.rvHome.post {
                        resetAdapter()
                    }
                }
            } catch (e: IllegalStateException) {
                AppLog.logDebug(e.message.toString())
            }
        }
    }

    private fun refreshAdapter() {
        ringtoneAdapter.setLoading(true)
    }

    private fun resetAdapter() {
        ringtoneAdapter.setLoading(false)
    }

    /**
     * Binds the view model into the layout, then builds the list and wires the jump button to
     * scrollToTop.
     */
    private fun bindEvents() {
        binding.setContent(viewModel)
        setupRecyclerView()
        binding.iconJumpTop.setOnSafeClickListener {
            scrollToTop()
        }
    }

    private fun setupRecyclerView() {
        binding.rvHome.setHasFixedSize(true)
        // The adapter shares the view model, player, session and billing objects, and is tagged
        // UIType.HOME with the "list_home" source name.
        ringtoneAdapter = RingtoneAdapter(
            viewModel,
            ringtonePlayer,
            appSessionMng,
            UIType.HOME,
            billingManager,
            "list_home",
        )
        binding.rvHome.adapter = ringtoneAdapter

        scrollOffset = 0

        // When the list can no longer scroll down, this listener passes dy and a threshold of 3 to
        // onScrolledNearEnd. That helper's callback asks the view model for the next page.
        binding.rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                val layoutManager = binding.rvHome.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val linearLayoutManager = binding.rvHome.layoutManager
                    if (linearLayoutManager is LinearLayoutManager
                        && !binding.rvHome.canScrollVertically(1)
                    ) {
                        binding.rvHome.onScrolledNearEnd(
                            linearLayoutManager,
                            dy,
                            3
                        ) {
                            AppLog.logInfo("RT-3053 onScrolled load more")
                            viewModel.loadMore()
                        }
                    }
                }
            }
        })

        // Controls the jump button's visibility from the scroll direction.
        binding.rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Movements under 10 px are ignored, so small jitter does not toggle the button.
                // For example, dy = 4 changes nothing, while dy = -25 with last visible position
                // 14 shows the button.
                if (Math.abs(dy) < 10) {
                    return
                }

                val layoutManager = binding.rvHome.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // The button is offered only when the position from findLastVisibleItemPosition() is past 10. Scrolling
                    // down, or staying within the first items, hides it. Scrolling up shows it.
                    val showFab = lastVisibleItemPosition > 10
                    when {
                        // Checked first, so any downward scroll hides the button. Any scroll while
                        // the last visible position is 10 or less also hides it: dy = -25 at
                        // position 8 hides it.
                        dy > 0 || !showFab -> {
                            if (binding.iconJumpTop.visibility == View.VISIBLE) {
                                binding.iconJumpTop.hide()
                            }
                        }

                        dy < 0 && binding.iconJumpTop.visibility != View.VISIBLE -> {
                            binding.iconJumpTop.show()
                        }
                    }
                }
            }
        })
    }

    /**
     * Does nothing once offline rows are shown, or when either online source already has
     * ringtones. Otherwise it asks the view model for offline data, with showOfflineRingtones as
     * the callback.
     */
    private fun fetchHomeRingtone() {

        if (homeLoaded) {
            return
        }

        if (appSessionMng.homePage.value?.ringtones.isNullOrEmpty()
            && appSessionMng.ringtoneInfo.value?.ringtones.isNullOrEmpty()) {
            AppLog.logInfo("fetchHomeRingtone show ringtone offline")
            viewModel.loadOfflineRingtones(::showOfflineRingtones)
        }
    }

    /**
     * Online data wins over offline data. This is checked before the spinner is hidden, and again
     * after a 500 ms pause, so a page that arrives in between stops the offline submit.
     */
    private fun showOfflineRingtones(offlineData: HomeRingtoneInfo) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isAdded) return@launch

                // Kiểm tra lại một lần nữa để đảm bảo dữ liệu online chưa đến
                val onlineHomePageData = appSessionMng.homePage.value
                val onlineHomeRingtoneData = appSessionMng.ringtoneInfo.value
                if (!onlineHomePageData?.ringtones.isNullOrEmpty() ||
                    !onlineHomeRingtoneData?.ringtones.isNullOrEmpty()
                ) {
                    AppLog.logInfo("Online data is already ready, skip showing offline")
                    return@launch // Không làm gì cả
                }

            binding.progressBarLoading.visibility = View.GONE
            // An empty offline list leaves homeLoaded false, so a later empty online page can call
            // fetchHomeRingtone again.
            if (offlineData.ringtones.isNotEmpty()) {
                // Set before the pause, so an online home page that arrives during it is merged
                // with updateRingtones rather than submitted.
                homeLoaded = true // Đánh dấu là đã load offline
                delay(500)
                if (!appSessionMng.homePage.value?.ringtones.isNullOrEmpty() ||
                    !appSessionMng.ringtoneInfo.value?.ringtones.isNullOrEmpty()
                ) {
                    return@launch
                }
                ringtoneAdapter.submitRingtones(offlineData.ringtones)
            }
        }
    }
}

// The names this screen uses for the binding's views.
private val FabRecyclerBinding.rvHome get() = recyclerView
/**
 * Extension aliases give the generic binding's fab and progressBar the names used by this screen.
 */
private val FabRecyclerBinding.iconJumpTop get() = fab
private val FabRecyclerBinding.progressBarLoading get() = progressBar
