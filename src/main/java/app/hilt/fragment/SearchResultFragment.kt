/*
 * Shows the ringtone search results for a keyword taken from the fragment arguments, stacking an
 * artist section and a native ad above the ringtone list inside one ConcatAdapter. initViews
 * builds the adapters, adds a scroll listener for the scroll-to-top button and paging, and starts
 * the first search. The observers in initObservers then push view-model data into the adapters and
 * switch the empty and loading views. Paging is guarded by isLoadingMore, which is set when the
 * list bottom is reached and cleared when results arrive or the reload callback runs. A completed
 * ringtone request, reported through a child fragment result, leads to a notification and a
 * permission check that ends in the success dialog.
 */
package app.hilt.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ArtistAdapter
import app.adapter.NativeAdAdapter
import app.adapter.TitleAdapter
import app.binding2.MainScreenBinding
import app.collection.RingtoneAdapter
import app.dialog.GoHomeDialog
import app.dialog.RingtoneRequestDialog
import app.dialog.ThemeCallbacks
import app.res.LayoutIds
import app.res.StringIds
import app.util.AppLog
import app.util.NotificationHelper
import app.util.NotificationPermissionRequester
import app.util.hide
import app.util.setVisibleOrGone
import app.util.show
import app.util.setOnSafeClickListener
import app.util.showDialogSafely
import com.raltavo.entertainment.freeringtone.data.model.ArtistModel
import com.raltavo.entertainment.freeringtone.data.model.ArtistTracking
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.SearchFrom
import com.tp.tracking.event.UIType
import com.tp.tracking.model.TrackingSearch
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ringtone.repository.SuggestRepository
import ads.MonitoringEventLogger
import app.event.SearchClosedEvent

class SearchResultFragment : GeneratedFragmentBaseV3<MainScreenBinding, SearchResultViewModel>() {
    override fun getLayoutId(): Int = LayoutIds.x0

    companion object {
        private const val KEY_SEARCH_TAG = "keyword_search"
        private const val KEY_SEARCH_FROM = "search_from"
        private const val KEY_ITEM_POSITION = "search_item_position"
        private const val KEY_TOTAL_ITEM = "search_total"
        /**
         * Packs the four values under the companion keys, and the lazy properties below read them
         * back by the same keys; the SearchFrom enum travels as a Serializable and is read back
         * with getSerializable.
         */
        fun newInstance(keyword: String, searchFrom: SearchFrom, itemPos: Int, allItem: Int): Fragment {
            return SearchResultFragment().apply {
                arguments = bundleOf(
                    KEY_SEARCH_TAG to keyword,
                    KEY_SEARCH_FROM to searchFrom,
                    KEY_ITEM_POSITION to itemPos,
                    KEY_TOTAL_ITEM to allItem
                )
            }
        }
    }

    val viewModel: SearchResultViewModel by viewModels()
    /**
     * Each argument is read on first access without synchronisation. With no arguments the keyword
     * is empty, the source is KEYWORD and both counts are zero; a present bundle that lacks an int
     * key also yields 0 from getInt.
     */
    private val keyword: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(KEY_SEARCH_TAG).orEmpty() }
    private val searchFrom: SearchFrom by lazy(LazyThreadSafetyMode.NONE) { arguments?.getSerializable(KEY_SEARCH_FROM) as? SearchFrom ?: SearchFrom.KEYWORD }
    private val itemPosition: Int by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt(KEY_ITEM_POSITION) ?: 0 }
    private val totalItems: Int by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt(KEY_TOTAL_ITEM) ?: 0 }
    /**
     * True from the moment the scroll listener starts a next-page load until resultList delivers a
     * page or the reloadSearch callback runs, so resting at the list bottom does not fire repeated
     * loads.
     */
    private var isLoadingMore = false

    private lateinit var searchAdapter: RingtoneAdapter
    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var artistAdapter: ArtistAdapter
    private lateinit var artistTitleAdapter: TitleAdapter
    /**
     * At most one ad is requested while an artist section is shown; adRequested is reset when that
     * section is removed or the view is destroyed, so a later artist list can request again.
     */
    private var nativeAdAdapter: NativeAdAdapter? = null
    private var adRequested = false
    private var requestHelper: NotificationPermissionRequester? = null

    // The app session and the preferences of the base fragment.
    private val homeViewModel get() = appSession
    private val appPreferences get() = appPreferencesHelperBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, so the same requester outlives view recreation.
        initRequestHelper()
    }

    override fun onDestroyView() {
        // Checked first, while the adapter still holds its state, before it is stopped and
        // released.
        if (searchAdapter.shouldLogKeyword()) {
            viewModel.logSearchKeyword(keyword)
        }
        searchAdapter.stopAll()
        searchAdapter.releaseResources()
        nativeAdAdapter?.destroyAd()
        nativeAdAdapter = null
        adRequested = false
        if (ringtonePlayer.isPlaying()) {
            ringtonePlayer.pauseIfPlaying()
        }
        // Detaching the ConcatAdapter drops the view's hold on adapters built for this view;
        // initViews builds a fresh set for the next view.
        binding.recyclerView.adapter = null
        SuggestRepository.clearCache()
        EventBus.getDefault().post(SearchClosedEvent())
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        homeViewModel.uiType = UIType.SEARCH
        (activity as? MainActivity)?.setBottomBarVisible(true)
    }

    override fun initObservers() {
        // Each emitted page is appended, and the empty checks use the adapter's whole currentList,
        // so the back icon and empty text appear only when no ringtone has been added at all.
        viewModel.resultList.observe(viewLifecycleOwner) { list ->
            viewModel.viewModelScope.launch {
                // For a mood search the adapter gets the view model's keyword, which can differ
                // from the argument keyword.
                if (viewModel.isMoodSearch()) {
                    searchAdapter.setKeyword(viewModel.getKeyword())
                }
                searchAdapter.addRingtones(list)
                binding.backIcon.setVisibleOrGone(searchAdapter.currentList.isEmpty())
                binding.emptyText.setVisibleOrGone(searchAdapter.currentList.isEmpty())
                isLoadingMore = false
            }
        }

        // Exactly one of errorText and headerLayout is visible after each emission, and both open
        // the request dialog (see initData).
        viewModel.artistList.observe(viewLifecycleOwner) { artists ->
            if (artists.isNotEmpty()) {
                binding.errorText.show()
                binding.headerLayout.hide()
            } else {
                binding.headerLayout.show()
                binding.errorText.hide()
            }
            updateArtists(artists)
        }

        // Showing is immediate but hiding waits 500 ms, so a quick true-then-false flip still
        // keeps the spinner visible briefly.
        viewModel.getLoadingState().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.progressBar.show()
            } else {
                viewModel.viewModelScope.launch {
                    delay(500)
                    binding.progressBar.hide()
                }
            }
        }

        // selectedItemPosition mirrors the last page number seen, and each new number sets loading
        // to true. For example, moving from page 1 to 2 while getResultCount is 0 sets loading
        // true and then back to false 300 ms later.
        viewModel.pageCounter.asLiveData().observe(viewLifecycleOwner) {
            val index = viewModel.selectedItemPosition.get()
            if (index != it) {
                viewModel.selectedItemPosition.set(it)
                viewModel.getLoadingState().value = true
                if (viewModel.getResultCount().get() <= 0
                    && viewModel.selectedItemPosition.get() > 1
                ) {
                    viewModel.viewModelScope.launch {
                        delay(300)
                        viewModel.getLoadingState().value = false
                    }
                }
            }
        }

        // Listens on the child fragment manager, the same one the request dialog is shown on, and
        // is tied to viewLifecycleOwner so it goes away with the view.
        childFragmentManager.setFragmentResultListener(
            "request.ring.key.result", viewLifecycleOwner
        ) { _, bundle ->
            val isDone = bundle.getBoolean("bundle.key.done", false)
            AppLog.logInfo("RT-4320 SearchResult  setFragmentResultListener, isDone: $isDone")
            // The rating prompt and the permission check (which ends in the success dialog) follow
            // a completed request only.
            if (isDone) {
                showRatingDialog()
                requestHelper?.checkAndRequest()
            }
        }
    }

    /**
     * Posts a permanent notification built from two string resources; the isAdded check matters
     * because getString needs an attached fragment.
     */
    private fun showRatingDialog() {
        if (isAdded) {
            context?.let { ctx ->
                NotificationHelper.showPermanentNotification(
                    context = ctx,
                    title = getString(StringIds.y1),
                    description = getString(StringIds.z1),
                    eventTrackingManager = eventTracker
                )
            }
        }
    }

    /**
     * All three permission outcomes open the same success dialog, so the request flow ends the
     * same way whether notifications are allowed or not.
     */
    private fun initRequestHelper() {
        requestHelper = NotificationPermissionRequester(
            fragment = this,
            appPreferencesNew = appPreferences,
            appSessionApp = homeViewModel,
            eventTrackingManager = eventTracker,
            fromUI = "requested_search",
            onPermissionGranted = { showRequestSuccessDialog() },
            onPermissionDenied = { showRequestSuccessDialog() },
            onPermissionDisable = { showRequestSuccessDialog() }
        )
    }

    private fun showRequestSuccessDialog() {
        GoHomeDialog.newInstance().showDialogSafely(
            childFragmentManager,
            "DialogSuccessRequestRingtone"
        )
    }

    override fun initData() {
        // Hides the button at once and scrolls to the top; a negative app bar y means it is at
        // least partly collapsed, so it is expanded again with animation.
        binding.fab.setOnSafeClickListener {
            binding.fab.hide()
            binding.recyclerView.smoothScrollToPosition(0)
            if (binding.appBar.y < 0) {
                binding.appBar.setExpanded(true, true)
            }
        }

        // Both the header and the error text open the request dialog for the argument keyword.
        binding.headerLayout.setOnSafeClickListener {
            showRequestDialog(keyword)
        }
        binding.errorText.setOnSafeClickListener {
            showRequestDialog(keyword)
        }
    }

    override fun initViews() {
        // analytics
        eventTracker.trackGoToScreen(ScreenName.SEARCH_RESULT.value)
        // The screen is recorded with both the event tracker and the monitoring logger before any
        // view is built.
        MonitoringEventLogger.recordScreen(ScreenName.SEARCH_RESULT.value, "")
        // end analytics
        binding.lifecycleOwner = this
        searchAdapter = RingtoneAdapter(
            viewModel,
            ringtonePlayer,
            homeViewModel,
            UIType.SEARCH,
            billingManager,
            "search_result"
        )
        artistAdapter = ArtistAdapter { artist, position, count ->
            notifyArtistSelected(artist, position, count)
        }
        // Kept as a field but not yet attached; updateArtists inserts it together with
        // artistAdapter at positions 0 and 1 once artists arrive.
        artistTitleAdapter = TitleAdapter(getString(StringIds.a0))
        val titleAdapter = TitleAdapter(getString(StringIds.D1))
        // Starts as results title then ringtones; with artists and an ad the order becomes artist
        // title, artists, ad, results title, ringtones.
        concatAdapter = ConcatAdapter(titleAdapter, searchAdapter)
        binding.recyclerView.adapter = concatAdapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Small moves under 10 px are ignored. For example, dy = -25 with last visible
                // position 40 shows the button, while dy = -25 with last visible position 8 hides
                // it because the list is near the top.
                if (binding.recyclerView.layoutManager is LinearLayoutManager) {
                    val threshold = 10 // Ngưỡng để xác định scroll rõ ràng
                    if (abs(dy) < threshold) return // Bỏ qua scroll nhỏ

                    val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return

                    val isNearTop = layoutManager.findLastVisibleItemPosition() <= 10
                    if (dy > 0 || isNearTop) {
                        // Scroll xuống hoặc gần top → Ẩn FAB
                        if (binding.fab.visibility == View.VISIBLE) {
                            binding.fab.hide()
                        }
                    } else if (dy < 0) {
                        // Scroll lên và không gần top → Hiện FAB
                        if (binding.fab.visibility != View.VISIBLE) {
                            binding.fab.show()
                        }
                    }
                }
                // canScrollVertically(1) false means the bottom is reached. loadMore is posted so
                // it runs after this scroll callback rather than changing the adapter inside it,
                // and reloadSearch fetches the next page 300 ms later.
                if (!recyclerView.canScrollVertically(1) && viewModel.hasMoreResults() && !isLoadingMore) {
                    isLoadingMore = true // Ngưng load thêm
                    try {
                        binding.recyclerView.post {
                            searchAdapter.loadMore()
                        }
                    } catch (e: IllegalStateException) {
                        AppLog.logDebug(e.message)
                    }
                    viewModel.viewModelScope.launch {
                        delay(300)
                        reloadSearch()
                    }
                }
            }
        })
        // track search item selected(0: default)
        val trackingSearch = TrackingSearch()
        // The tracking record and the search source are both handed to the view model before
        // performSearch runs.
        trackingSearch.itemPosition = itemPosition
        trackingSearch.totalItems = totalItems
        viewModel.setSearchFrom(searchFrom)
        viewModel.setTrackingSearch(trackingSearch)

        // performSearch sets the keyword and bumps pageCounter; setUpData's callback then clears
        // the adapter's loading state.
        performSearch(keyword)

        viewModel.setPage(1)
        viewModel.setUpData { searchAdapter.setLoading(false) }
        setupTitle()
    }

    /**
     * Called from initViews with the argument keyword itself, so no clear happens there. Only a
     * different keyword empties the adapter and resets the view model's search state, and the
     * pageCounter bump drives the page observer in initObservers.
     */
    private fun performSearch(keyword: String) {
        binding.emptyText.hide()
        if (this.keyword != keyword) {
            searchAdapter.clear()
            viewModel.resetSearch()
        }
        viewModel.setKeyword(keyword)
        viewModel.pageCounter.value += 1
    }

    private fun showRequestDialog(keyword: String) {
        // Playback stops and a "search" tracking session starts before the dialog opens; the empty
        // ThemeCallbacks object relies on the interface's defaults.
        ringtonePlayer.stopIfPlaying()
        homeViewModel.startTrackingSession("search")
        val key = keyword
        RingtoneRequestDialog.newInstance(key).apply {
            setListener(object : ThemeCallbacks {})
        }.show(childFragmentManager, "DialogRequestRingtoneFlow")
    }

    private fun reloadSearch() {
        // The completion callback reopens paging and clears the adapter's loading indicator.
        viewModel.setUpData(true) {
            isLoadingMore = false // Cho phép load thêm
            searchAdapter.setLoading(false)
        }
    }

    private fun updateArtists(newArtists: List<ArtistModel>) {
        // Returns until initViews has built the adapters. The artist title and the artist list are
        // always added and removed together, so checking the title alone tells whether the section
        // is attached.
        if (!::concatAdapter.isInitialized || !::artistAdapter.isInitialized) return

        val attached = concatAdapter.adapters.contains(artistTitleAdapter)
        // With no artists the section and any ad are removed, the ad is destroyed, and adRequested
        // is reset so the next non-empty list requests a fresh ad.
        if (newArtists.isEmpty()) {
            if (attached) {
                concatAdapter.removeAdapter(artistTitleAdapter)
                concatAdapter.removeAdapter(artistAdapter)
            }
            nativeAdAdapter?.let {
                concatAdapter.removeAdapter(it)
                it.destroyAd()
            }
            nativeAdAdapter = null
            adRequested = false
            return
        }

        // Content is updated on every call, but the two adapters are inserted only when not
        // already attached.
        artistAdapter.setArtists(newArtists)
        if (!attached) {
            concatAdapter.addAdapter(0, artistTitleAdapter)
            concatAdapter.addAdapter(1, artistAdapter)
        }

        loadNativeAd()
    }

    private fun loadNativeAd() {
        if (!adRequested) {
            adRequested = true
            // The ad is inserted at index 2, right after the artist list, only if it arrived, the
            // fragment is still added and the artist section is still attached; otherwise any
            // delivered ad is destroyed instead of kept.
            viewModel.loadNativeAd { nativeAd ->
                if (nativeAd != null && isAdded && ::concatAdapter.isInitialized && concatAdapter.adapters.contains(artistAdapter)) {
                    nativeAdAdapter = NativeAdAdapter(nativeAd)
                    nativeAdAdapter?.let {
                        concatAdapter.addAdapter(2, it)
                    }
                } else {
                    nativeAd?.destroy()
                }
            }
        }
    }

    private fun notifyArtistSelected(artist: ArtistModel, position: Int, count: Int) {
        // Forward the selection to the first host fragment attached to the activity
        if (isAdded) {
            // Takes the first fragment in the activity's manager that implements
            // FragmentComponent; if none exists the click is ignored and playback is left as it
            // is.
            val listener = requireActivity().supportFragmentManager.fragments
                .filterIsInstance<FragmentComponent>()
                .firstOrNull()
            listener?.let {
                ringtonePlayer.stopIfPlaying()
                it.onArtistClicked(artist, position, count)
                it.trackArtistSelected(artist, ArtistTracking.SelectFrom.SEARCH_RESULT_ARTIST)
            }
        }
    }

    private fun setupTitle() {
        try {
            // A mood search shows the mood name instead of the keyword, and the same formatted
            // text goes to both the title and the error text; any exception is logged and the
            // texts stay unchanged.
            val keyword = if (viewModel.isMoodSearch()) viewModel.getMoodName() else keyword
            val titleFormat = getString(StringIds.v1, keyword)
            binding.titleText.text = titleFormat
            binding.errorText.text = titleFormat
        } catch (e: Exception) {
            AppLog.logDebug("Error setupTitleRequestRing: ${e.localizedMessage}")
        }
    }

}
