/*
 * Shows either the favorite or the downloaded ringtone list, picked by the "type" argument: 1
 * means favorite and any other value means downloaded. initViews builds the adapter, records the
 * screen, sets the session's uiType and calls setupListType, which asks the view model to fetch.
 * initObservers then submits the fetched list, or the session's cached list when the fetch comes
 * back empty. EventBus events keep the list in step with changes made elsewhere and open the
 * delete confirmation. Closing the view tears down the banner, adapter and player, then posts
 * ListScreenClosedEvent.
 */
package app.mylist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdUnitIds
import app.ads4.ConfigStore2
import app.binding2.ContentScreenBinding
import app.collection.RingtoneAdapter
import app.dialog.ConfirmFragment
import app.event.ListScreenClosedEvent
import app.event.RefreshItemEvent
import app.event.ShowDeleteDialogEvent
import app.res.IconIds
import app.res.LayoutIds
import app.res.StringIds
import app.util.AppLog
import app.util.AppUtils
import app.util.gone
import app.util.invisible
import app.util.invisibleBy
import app.util.setOnSafeClickListener
import app.util.visibilityBy
import app.util.visible
import ads.AdManager
import ads.BannerAdBase
import ads.MonitoringEventLogger
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyListFragment : Hilt_MyListFragment<ContentScreenBinding, MyListViewModel>() {

    override fun getLayoutId(): Int = LayoutIds.myListScreen
    private val viewModel: MyListViewModel by viewModels()

    @Inject
    lateinit var adManager: AdManager
    private var bannerAd: BannerAdBase? = null

    private val listType: Int by lazy(LazyThreadSafetyMode.NONE) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "type" gives the
        // downloaded list. The fallback of 1 applies only when arguments itself is null.
        arguments?.getInt("type") ?: 1
    }

    /**
     * Assigned in initViews; onDestroyView, both event handlers and the observers all use it, so
     * they depend on initViews having run first.
     */
    private lateinit var adapter: RingtoneAdapter

    // The app session (the base fragment's HomeViewModel).
    private val mainViewModel get() = appSession

    // ==================== LIFECYCLE ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The EventBus registration lasts from onCreate to onDestroy, the whole fragment instance,
        // and is paired with the unregister below.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // The banner is destroyed before super.onDestroyView, while its container view still
        // exists. It is null when autoPlay was off.
        bannerAd?.destroy()
        super.onDestroyView()
        adapter.release()
        ringtonePlayer.stopPlayer(true)
        adapter.clear()
        // Tells other subscribers that this list screen closed, after playback has stopped and the
        // adapter has been cleared.
        EventBus.getDefault().post(ListScreenClosedEvent(true))
    }

    // ==================== NAVIGATION ====================

    // A confirmed delete removes the ringtone from the app database, then from the list.
    private fun onDeleteConfirmed(event: ShowDeleteDialogEvent, isConfirmed: Boolean) {
        if (!isConfirmed) return
        // The adapter entry is removed inside the callback passed to deleteRingtone, not right
        // away, so the row stays until the view model invokes that callback.
        viewModel.deleteRingtone(event.ringtone) { adapter.removeItem(event.ringtone) }
    }

    override fun initData() {
        binding.backImage.setOnSafeClickListener { goBack() }
        binding.titleText.setOnSafeClickListener { returnToHome() }
    }

    fun goBack() {
        parentFragmentManager.popBackStack()
    }

    /**
     * If the activity is not a MainActivity, the safe cast skips openHome and only the back-stack
     * pop happens.
     */
    private fun returnToHome() {
        (activity as? MainActivity)?.openHome()
        parentFragmentManager.popBackStack()
    }

    private fun setupJumpTop() {
        binding.fab.setOnSafeClickListener {
            binding.recyclerView.smoothScrollToPosition(0)
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = binding.recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Scrolls of under 10 pixels per event are ignored, so small jitter does not
                    // toggle the button. Example: dy=-12 with last visible 15 shows it, dy=+12
                    // hides it, and dy=-12 with last visible 8 falls to the else branch and hides
                    // it.
                    if (abs(dy) >= 10) {
                        val lastPosition = layoutManager.findLastVisibleItemPosition()
                        // Uses the position returned by layoutManager.findLastVisibleItemPosition(). The button can only
                        // appear once that position is past 10.
                        val currentPosition = lastPosition > 10
                        if (dy <= 0 && currentPosition) {
                            if (dy < 0 && binding.fab.visibility != View.VISIBLE) {
                                binding.fab.visible()
                            }
                        } else {
                            if (binding.fab.visibility == View.VISIBLE) {
                                binding.fab.invisible()
                            }
                        }
                    }
                }
            }
        })
    }

    @Subscribe
    fun onRefreshItemEvent(event: RefreshItemEvent) {
        // The favorite list only adds or updates items whose favorite is 1; an unfavorited item is
        // left in place here. The downloaded list drops items with onlineRing 1 and adds or
        // updates all others.
        if (listType == 1) {
            if (event.ringtone.favorite == 1) adapter.addOrUpdateItem(event.ringtone)
        } else if (event.ringtone.onlineRing == 1) {
            adapter.removeItem(event.ringtone)
        } else {
            adapter.addOrUpdateItem(event.ringtone)
        }

        // The three empty-state views follow whether the adapter list is empty after the change.
        binding.iconImage.visibilityBy(adapter.currentList.isEmpty())
        binding.actionText.visibilityBy(adapter.currentList.isEmpty())
        binding.titleText.visibilityBy(adapter.currentList.isEmpty())
    }

    // ==================== OBSERVE VIEWMODEL ====================

    override fun initObservers() {
        viewModel.ringtones.observe(viewLifecycleOwner) {
            viewModel.viewModelScope.launch {
                // An empty fetch result falls back to the session's cached list for this list
                // type. The empty-state views are set from that cached list after a 300 ms delay.
                val list = if (it.isEmpty()) {
                    val sessionList = if (listType == 1) {
                        mainViewModel.favoriteRingtones
                    } else {
                        mainViewModel.downloadedRingtones
                    }
                    delay(300)

                    binding.iconImage.invisibleBy(sessionList.isEmpty())
                    binding.actionText.invisibleBy(sessionList.isEmpty())
                    binding.titleText.invisibleBy(sessionList.isEmpty())
                    sessionList
                } else {
                    it
                }
                // Either the fetched list or the session fallback is submitted, never both.
                adapter.submitItems(list)
            }

        }
        // Every loading change hides the empty-state views. They come back only through the
        // ringtones observer or a RefreshItemEvent.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.progressBar.visibilityBy(it)
            binding.iconImage.gone()
            binding.actionText.gone()
            binding.titleText.gone()
        }
    }

    // ==================== UTILITIES ====================

    private fun setupListType(type: Int) {
        // The adapter's UI type and reset come before fetchRingTone, so the fetched items arrive
        // in an adapter set for this list type.
        adapter.setUiType(
            if (type == 1) UIType.FAVORITE else UIType.DOWNLOADED
        )
        adapter.reset()
        viewModel.fetchRingTone(type)

        // Only the message text differs between the two types; both use the same icon.
        if (type == 1) {
            binding.actionText.text = getString(StringIds.noFavoriteRingtone)
            binding.iconImage.setImageResource(IconIds.noItemImage)
        } else {
            binding.actionText.text = getString(StringIds.noDownloadedRingtone)
            binding.iconImage.setImageResource(IconIds.noItemImage)
        }
    }

    // ==================== DELETE CONFIRMATION ====================

    @Subscribe
    fun onShowDialogConfirm(event: ShowDeleteDialogEvent) {
        // Each delete event opens a new ConfirmFragment tagged "DeleteRingDialog", and the event
        // is captured so that the confirm callback knows which ringtone to delete.
        val dialog = ConfirmFragment()
        dialog.setOnConfirmListener { isConfirmed -> onDeleteConfirmed(event, isConfirmed) }
        dialog.show(parentFragmentManager, "DeleteRingDialog")
    }

    override fun initViews() {
        AppLog.logInfo("bt 1 MyListFragment")
        viewModel.applyMoodBackground(binding.rootLayout)
        setupJumpTop()
        binding.lifecycleOwner = viewLifecycleOwner

        // The adapter gets the list's UI type and a source label, "list_favorite" or
        // "list_downloaded", both derived from listType.
        adapter = RingtoneAdapter(
            viewModel,
            ringtonePlayer,
            mainViewModel,
            if (listType == 1) UIType.FAVORITE else UIType.DOWNLOADED,
            billingManager,
            if (listType == 1) "list_favorite" else "list_downloaded",
        )
        binding.recyclerView.adapter = adapter

        // mainViewModel.uiType is set here, before setupListType and before the banner code below,
        // which passes it as adPosition.
        if (listType == 1) {
            eventTracker.trackGoToScreen(ScreenName.FAVORITE.value)
            MonitoringEventLogger.recordScreen(ScreenName.FAVORITE.value, "")
            mainViewModel.uiType = UIType.FAVORITE
            binding.footerText.text = getString(StringIds.favoriteTitle)
            setupListType(1)
        } else {
            eventTracker.trackGoToScreen(ScreenName.DOWNLOAD.value)
            MonitoringEventLogger.recordScreen(ScreenName.DOWNLOAD.value, "")
            mainViewModel.uiType = UIType.DOWNLOADED
            binding.footerText.text = getString(StringIds.downloadTitle)
            setupListType(0)
        }

        // The banner is loaded only when ConfigStore2.autoPlay is true. Otherwise bannerAd
        // stays null and onDestroyView skips it.
        if (ConfigStore2.autoPlay) {
            // Each ad unit id comes from the "banner_mylist" placement in the remote ads config.
            // It falls back to an AdUnitIds slot when the config or placement is missing. The
            // high-floor flags default to true for the first tier and false for the second.
            bannerAd = adManager.loadBanner(
                adUnit = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement(
                    "banner_mylist"
                )?.getAdId(
                    AdUnitIds.adUnitIdSlot94
                ) ?: AdUnitIds.adUnitIdSlot94,
                container = binding.contentFrame,
                false,
                adPosition = mainViewModel.uiType,
                impressionPosition = "home",
                false,
                listIdAds = AppUtils.buildIdList(
                    adUnitHigh1 = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement(
                        "banner_mylist"
                    )?.getAdUnitHigh1(
                        AdUnitIds.adUnitIdSlot95
                    ) ?: AdUnitIds.adUnitIdSlot95,
                    adUnitHigh2 = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement(
                        "banner_mylist"
                    )?.getAdUnitHigh2(AdUnitIds.adUnitIdSlot96)
                        ?: AdUnitIds.adUnitIdSlot96,
                    adUnit = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement(
                        "banner_mylist"
                    )?.getAdId(AdUnitIds.adUnitIdSlot94) ?: AdUnitIds.adUnitIdSlot94,
                    isHighFloorsEnable1 = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement(
                        "banner_mylist"
                    )?.getSupportHigh1() ?: true,
                    isHighFloorsEnable2 = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement(
                        "banner_mylist"
                    )?.getSupportHigh2() ?: false,
                ),
                index = 0,
            )
        }
    }

    // ==================== FACTORY ====================

    companion object {
        /**
         * The type stored here is what listType reads lazily on first use; pass 1 for favorites.
         */
        fun newInstance(type: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = MyListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
