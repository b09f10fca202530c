/*
 * Shows one artist's ringtones in a scrolling list, with a back icon and a scroll-to-top button.
 * newInstance stores the artist's hashtag, name, origin and optional song count in the arguments,
 * and lazy properties read them back on first use. initViews sets the titles, builds the
 * RingtoneAdapter from those values, wires the scroll listener and asks the view model for page 1
 * of the hashtag's ringtones. The observers feed each result list into the adapter and the loading
 * flag into the progress bar. onDestroyView releases the adapter, stops playback and clears the
 * suggestion cache.
 */
package app.hilt.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.RecyclerFabBinding
import app.collection.RingtoneAdapter
import app.res.LayoutIds
import app.res.StringIds
import app.util.setOnSafeClickListener
import app.util.setVisibleOrGone
import app.util.hide
import app.util.show
import ads.MonitoringEventLogger
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.ArtistModel
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.UIType
import kotlinx.coroutines.launch
import ringtone.repository.SuggestRepository
import kotlin.math.abs

class ArtistDetailFragment :
    GeneratedFragmentBase<RecyclerFabBinding, SearchResultViewModel>() {

    companion object Factory {
        fun newInstance(
            artist: ArtistModel,
            artistFrom: String
        ): Fragment = ArtistDetailFragment().apply {
            arguments = bundleOf(
                "artist_search" to (artist.hashtag.orEmpty()),
                "artist_name" to (artist.name.orEmpty()),
                "artist_from" to artistFrom
            ).apply {
                // The count key is written only when the artist has a count, so readCountSong can
                // tell a missing count apart from zero.
                artist.ringtoneCount?.let { putInt("count_song", it.toInt()) }
            }
        }
    }

    /**
     * Each value is read from the arguments once, on first access, and then cached. NONE means
     * there is no locking, so each property should be read from a single thread.
     */
    private val artistName by lazy(LazyThreadSafetyMode.NONE) { readArtistName() }
    private val artistSearch by lazy(LazyThreadSafetyMode.NONE) { readArtistSearch() }
    private val artistFrom by lazy(LazyThreadSafetyMode.NONE) { readArtistFrom() }
    private val countSong by lazy(LazyThreadSafetyMode.NONE) { readCountSong() }
    private val viewModel: SearchResultViewModel by viewModels()

    /**
     * Assigned only in initViews. onDestroyView and handleSearchResults use it, so they throw
     * UninitializedPropertyAccessException if they run before initViews.
     */
    private lateinit var adapter: RingtoneAdapter

    // The binding, player, session, billing and tracker of the base fragment, under the names used here.
    private fun binding() = binding
    private fun playerController() = ringtonePlayer
    private fun uiTracker() = appSession
    private fun itemHandler() = billingManager
    private fun eventLogger() = eventTracker
    private var loading = false

    private fun readArtistName(): String = arguments?.getString("artist_name").orEmpty()

    private fun readArtistSearch(): String = arguments?.getString("artist_search").orEmpty()

    private fun readArtistFrom(): String = arguments?.getString("artist_from").orEmpty()

    /**
     * The containsKey check is needed because Bundle.getInt returns 0 for a missing key. A missing
     * count becomes null, which the title then shows as 0.
     */
    private fun readCountSong(): Int? = arguments?.takeIf { it.containsKey("count_song") }?.getInt("count_song")

    private fun onBackClicked(v: View) {
        (parentFragment as? FragmentComponent)?.navigateBack()
    }

    private fun onScrollToTopClicked(v: View) {
        binding().fab.hide()
        binding().recyclerView.smoothScrollToPosition(0)
    }

    override fun getLayoutId(): Int = LayoutIds.artistDetail

    override fun onDestroyView() {
        // The adapter is released and emptied before the RecyclerView drops its reference to it at
        // the next steps.
        adapter.release()
        adapter.clearItems()
        if (playerController().isPlaying()) playerController().stopPlayer(false)
        // Detaching the adapter stops the destroyed view's RecyclerView from holding on to it.
        binding().recyclerView.adapter = null
        SuggestRepository.clearCache()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        uiTracker().uiType = UIType.ARTIST_DETAIL
        (activity as? MainActivity)?.updateNavigationState(true)
    }

    override fun initData() {
        binding().icon.setOnSafeClickListener(onSafeClick = ::onBackClicked)
        binding().fab.setOnSafeClickListener(onSafeClick = ::onScrollToTopClicked)
    }

    override fun initObservers() {
        viewModel.resultList.observe(viewLifecycleOwner) { handleSearchResults(it) }
        viewModel.getLoadingState().observe(viewLifecycleOwner) { handleProgressVisibility(it) }
    }

    private fun handleSearchResults(results: List<Ringtone>) {
        // Clearing the flag as soon as results arrive hides the progress bar through the observer
        // in initObservers.
        viewModel.getLoadingState().value = false
        // submitRingtones runs in the view model's coroutine scope. loading is reset only after it
        // returns.
        viewModel.viewModelScope.launch {
            adapter.submitRingtones(results)
            loading = false
        }
    }

    private fun handleProgressVisibility(isLoading: Boolean) {
        binding().progressBar.setVisibleOrGone(isLoading)
    }

    override fun initViews() {
        viewModel.openMoodPlayer(binding().root)


        eventLogger().trackGoToScreen(UIType.ARTIST_DETAIL.value, groupArtist = artistSearch)

        MonitoringEventLogger.recordScreen(UIType.ARTIST_DETAIL.value, artistSearch)

        viewModel.openArtistDetail()

        binding().apply {
            setFragment(this@ArtistDetailFragment)
            subtitleText.text = artistName
            // A missing count is shown as 0 in the song-count string.
            titleText.text = getString(StringIds.songCount, (countSong ?: 0))

            adapter = RingtoneAdapter(
                viewModel,
                playerController(),
                uiTracker(),
                UIType.SEARCH,
                itemHandler(),
                "search_result"
            ).also { adapter ->
                adapter.setArtistSearch(artistSearch)
                adapter.setArtistFrom(artistFrom)
            }
            recyclerView.adapter = adapter
            // Scroll-to-top button: shown when scrolling up far down the list, hidden otherwise
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolls smaller than 10 pixels in either direction are ignored, so slight
                    // movements never toggle the button.
                    if (binding().recyclerView.layoutManager is LinearLayoutManager &&
                        abs(dy) >= 10
                    ) {
                        val layoutManager = binding().recyclerView.layoutManager as? LinearLayoutManager
                            ?: return
                        // The button is a candidate only once findLastVisibleItemPosition() on the layout manager passes
                        // 10, so it stays hidden near the top of the list.
                        val consider = layoutManager.findLastVisibleItemPosition() > 10
                        // Example: dy = -15 with item 12 last visible shows the button. dy = -15
                        // with item 5 last visible hides it, because consider is false. Any dy of
                        // 10 or more downward hides it.
                        if (dy <= 0 && consider) {
                            if (dy < 0 && binding().fab.visibility != View.VISIBLE) {
                                binding().fab.show()
                            }
                        } else if (binding().fab.visibility == View.VISIBLE) {
                            binding().fab.hide()
                        }
                    }
                }
            })

            // The page is reset to 1 before the fetch, so the first request starts from the
            // beginning of the artist's list.
            viewModel.setPage(1)
            viewModel.fetchAllRingtoneArtist(artistSearch)
        }
    }
}
