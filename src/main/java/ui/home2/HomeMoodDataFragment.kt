/*
 * Shows the ringtone list for the selected mood in a RecyclerView, with a floating button that
 * jumps back to the top. initViews registers the fragment on EventBus, builds the adapter, wires
 * the LiveData observers and asks the view model to load the feed, while onDestroyView unregisters
 * and releases that adapter. A MoodChangedEvent, or a filled per-category cache at start, runs
 * updateRecyclerForMood, which writes a new HomePage into the shared homeFeed LiveData. The
 * homeFeed observer then hands those ringtones to the adapter, and loading state and ad visibility
 * reach the adapter through refreshingState and AdVisibilityEvent.
 */
package ui.home2

import ads.AdManager
import ads.MonitoringEventLogger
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
import app.util.setOnSafeClickListener
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.UIType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import javax.inject.Inject
import ui.home.ContentViewModel
import app.state.AdVisibilityEvent
import app.event.MoodChangedEvent
import app.event.ScrollTopEvent
import kotlin.math.abs

class HomeMoodDataFragment : Hilt_HomeMoodDataFragment<FabRecyclerBinding, ContentViewModel>() {
    @Inject
    lateinit var appSessionMng: HomeViewModel

    @Inject
    lateinit var analyticsTracker: AppPreferencesHelper

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var commonInfoProvider: ConfigManager<CommonInfo>

    private val viewModel by viewModels<ContentViewModel>()

    private lateinit var ringtoneAdapter: RingtoneAdapter

    /**
     * Set to 0 when the list is set up and again one second after a jump to top.
     */
    private var scrollDistance = 0
    private var isJumpingToTop = false

    override fun initData() {
    }

    override fun getLayoutId(): Int = LayoutIds.fragmentHomeMoodData

    /**
     * Delivered only while the fragment is registered, from initViews until onDestroyView, and
     * passes the ad-showing flag to the adapter.
     */
    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        AppLog.logInfo("HAHA ---> Home Listener onShowOpenAds isShow: " + event.isShow)
        ringtoneAdapter.setAdShowing(event.isShow)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must pair with the register call in initViews, or EventBus would keep delivering events
        // to a fragment whose adapter has just been released.
        EventBus.getDefault().unregister(this)
        ringtoneAdapter.release()
    }

    override fun initObservers() {

    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        adManager.handleLoadAds()
        // setUpViews creates the lateinit ringtoneAdapter, so it must run before setUpObservers
        // and setSelectedMood, which both use it.
        setUpViews()
        setUpObservers()
        viewModel.loadFeed()
        ringtoneAdapter.setSelectedMood(viewModel.currentMood?.idMood)
        // Rebuilds from the cache only when ringtonesByCategory already has entries; otherwise the
        // list waits for homeFeed to change.
        if (appSessionMng.ringtonesByCategory.isNotEmpty()) {
            updateRecyclerForMood()
        }
    }

    override fun onResume() {
        super.onResume()
        AppLog.logInfo("HAHA ----> HomeMoodDataFragment onResume")
        val type = UIType.MOOD_TAB
        // Records MOOD_TAB as the current UI type in the shared session before tracking the screen
        // with the selected mood id attached.
        sessionManager.uiType = type
        eventTracker.trackScreen(
            type.value,
            moodId = viewModel.currentMood?.idMood
        )
        MonitoringEventLogger.recordScreen(type.value, "")
    }

    private fun scrollToTop() {
        isJumpingToTop = true
        binding.iconJumpTop.hideView()
        binding.recyclerView.smoothScrollToPosition(0)
        // Runs in the view model's scope, so the one-second reset is tied to the view model rather
        // than to the fragment's view.
        viewModel.viewModelScope.launch {
            delay(1000)
            scrollDistance = 0
        }
        EventBus.getDefault().post(ScrollTopEvent())
    }

    @Subscribe
    fun updateRingtoneMood(event: MoodChangedEvent) {
        updateRecyclerForMood()
    }

    private fun setUpObservers() {
        // A true flag makes the adapter refresh its ads, and a false flag is ignored.
        billingManager.isVipLiveData.observe(this) { isConnected ->
            if (isConnected)
                ringtoneAdapter.refreshAds()
        }
        appSessionMng.homeFeed.observe(viewLifecycleOwner) { homePage ->
            onHomePageChanged(homePage)
        }

        appSessionMng.refreshingState.observe(viewLifecycleOwner) { loading ->
            onLoadingStateChanged(loading)
        }
    }

    private fun onHomePageChanged(homePage: HomePage) {
        // A page with null ringtones is skipped, so the progress bar stays visible and the adapter
        // keeps its current list.
        if (homePage.ringtones == null) return
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progressBarLoading.visibility = View.GONE
            ringtoneAdapter.setRingtones(homePage.ringtones)
        }
    }

    private fun onLoadingStateChanged(loading: Boolean) {
        // Both branches post the adapter change to the RecyclerView, so it runs in a later
        // main-thread message instead of inside the observer callback.
        if (loading) {
            try {
                binding.recyclerView.post { this.onLoadingStarted() }
            } catch (e: IllegalStateException) {
                AppLog.logDebug(e.message.toString())
            }
        } else {
            try {
                binding.recyclerView.post { this.onLoadingStopped() }
            } catch (e: IllegalStateException) {
                AppLog.logDebug(e.message.toString())
            }
        }
    }

    private fun onLoadingStarted() {
        ringtoneAdapter.setLoading(true)
    }

    private fun onLoadingStopped() {
        ringtoneAdapter.setLoading(false)
    }

    private fun setUpViews() {
        binding.setContent(viewModel)
        setUpRecyclerView()
        binding.iconJumpTop.setOnSafeClickListener {
            onJumpTopClicked(it)
        }
    }

    private fun onJumpTopClicked(it: View) {
        scrollToTop()
    }

    private fun setUpRecyclerView() {
        binding.recyclerView.setHasFixedSize(true)
        ringtoneAdapter = RingtoneAdapter(
            viewModel,
            commonInfo(),
            sessionManager,
            UIType.HOME,
            billingManager, "list_home"
        )
        binding.recyclerView.adapter = ringtoneAdapter
        scrollDistance = 0
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Deltas under 10 px in either direction are ignored, e.g. dy = -6 leaves the
                // button as it is.
                if (abs(dy) < 10) return
                val layoutManager = (binding.recyclerView.layoutManager as? LinearLayoutManager)
                    ?: return
                // True only once the last visible position passes 10, e.g. with item 8 last on
                // screen the button stays hidden even while scrolling up.
                val canScroll = layoutManager.findLastVisibleItemPosition() > 10

                // scrolling down, or still close to the top of the list
                if (dy > 0 || !canScroll) {
                    if (binding.iconJumpTop.visibility == View.VISIBLE) {
                        binding.iconJumpTop.hide()
                    }
                }
                // scrolling up
                else if ((dy < 0 && binding.iconJumpTop.visibility != View.VISIBLE)) {
                    binding.iconJumpTop.show()
                }
            }
        })
    }

    private fun updateRecyclerForMood() {
        // Keyed by the current mood id; a null id or an unknown mood gives null ringtones, and
        // onHomePageChanged then ignores the HomePage built from them.
        val ringtones =
            appSessionMng.ringtonesByCategory[viewModel.currentMood?.idMood]
        // clear the list first, then publish the mood's ringtones once the diff has been applied
        ringtoneAdapter.submitList(emptyList()) {
            // After the empty list is committed, waits 100 ms, stops any playing preview, marks
            // the mood, then sets homeFeed, whose observer calls setRingtones.
            lifecycleScope.launch {
                delay(100)
                commonInfo().stopIfPlaying()
                ringtoneAdapter.setSelectedMood(viewModel.currentMood?.idMood)
                appSessionMng.homeFeed.value = HomePage(ringtones)
            }
        }
    }

    fun scrollToTopIfPossible(): Boolean {
        // Returns false when the list is already at the top, so the caller can tell whether a jump
        // happened.
        if (!binding.recyclerView.canScrollVertically(-1)) return false
        scrollToTop()
        return true
    }
}

// The names this screen uses for the shared base's fields, the binding's views and its view model's mood.
private val HomeMoodDataFragment.sessionManager get() = appSession
private fun HomeMoodDataFragment.commonInfo() = ringtonePlayer
private val ContentViewModel.currentMood get() = currentMood()
private fun RingtoneAdapter.setSelectedMood(idMood: String?) = setMoodId(idMood)
private val FabRecyclerBinding.iconJumpTop get() = fab
private val FabRecyclerBinding.progressBarLoading get() = progressBar
