package app.hilt.fragment

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdManager
import app.adapter.KeywordAdapter
import app.adapter.SuggestionAdapter
import app.binding2.SearchScreenBinding
import app.util.setOnSafeClickListener
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.ArtistModel
import com.raltavo.entertainment.freeringtone.data.model.ArtistTracking
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.SearchFrom
import javax.inject.Inject

/**
 * The search screen (absent in the first commit; its Hilt base GeneratedFragmentBaseV2, its
 * field setter ComponentSetter and its injector FragmentInjector name it FragmentComponent). The
 * search box asks SearchViewModel for suggestions as the user types and shows the search history
 * while the box is empty; the trending keywords sit above. A submitted text, a keyword or a
 * suggestion opens SearchResultFragment.
 */
class FragmentComponent : GeneratedFragmentBaseV2<SearchScreenBinding, SearchViewModel>() {

    @Inject
    lateinit var adManager: AdManager

    private val viewModel: SearchViewModel by viewModels()

    private var suggestionAdapter: SuggestionAdapter? = null
    private var keywordAdapter: KeywordAdapter? = null

    override fun getLayoutId(): Int = R.layout.detail_screen

    override fun initViews() {
        eventTracker.trackGoToScreen(ScreenName.SEARCH.value)

        keywordAdapter = KeywordAdapter().also { adapter ->
            adapter.setOnKeywordClickListener { keyword, _, _ ->
                keyword.name?.let { openResult(it, SearchFrom.KEYWORD) }
            }
        }
        binding.listOne.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.listOne.adapter = keywordAdapter

        suggestionAdapter = SuggestionAdapter(requireContext(), viewModel).also { adapter ->
            adapter.setItemClickListener { suggestion -> onSuggestionClick(suggestion) }
        }
        binding.listTwo.layoutManager = LinearLayoutManager(requireContext())
        binding.listTwo.adapter = suggestionAdapter

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                val text = query?.trim().orEmpty()
                if (text.isNotEmpty()) openResult(text, SearchFrom.KEYWORD)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // An empty box lists the search history; any text asks for suggestions.
                suggestionAdapter?.filter?.filter(newText.orEmpty())
                return true
            }
        })
        binding.backButton.setOnSafeClickListener { parentFragmentManager.popBackStack() }
        binding.closeButton.setOnSafeClickListener { binding.searchView.setQuery("", false) }
    }

    override fun initObservers() {
        viewModel.getKeywordsLiveData().observe(viewLifecycleOwner) { keywords ->
            keywordAdapter?.setKeywords(keywords)
        }
    }

    override fun initData() {
        viewModel.fetchKeywordSearch()
        suggestionAdapter?.filter?.filter("")
    }

    /** An artist of the result list was picked: its ringtones open on a page of their own, inside this screen. */
    fun onArtistClicked(artist: ArtistModel, position: Int, count: Int) {
        viewModel.prepareArtistTracking(artist.id, artist.name.orEmpty(), position, count)
        if (!isAdded || view == null) return
        childFragmentManager.beginTransaction()
            .replace(binding.rightFrame.id, ArtistDetailFragment.newInstance(artist, SearchFrom.SEARCH_RESULT_ARTIST.value.orEmpty()), "artist_detail")
            .addToBackStack("artist_detail")
            .commit()
    }

    /** Back from a page opened inside this screen (the artist page): the one before it shows again. */
    fun navigateBack() {
        if (isAdded) childFragmentManager.popBackStack()
    }

    fun trackArtistSelected(artist: ArtistModel, selectFrom: ArtistTracking.SelectFrom) {
        viewModel.recordArtistClick(binding.searchView.query?.toString() ?: artist.name, selectFrom)
    }

    private fun onSuggestionClick(suggestion: Suggestion) {
        val from = if (suggestionAdapter?.isQueryMode() == true) SearchFrom.SUGGESTION else SearchFrom.RECENT_SEARCH
        openResult(suggestion.name, from)
    }

    /**
     * The results open inside this screen (its right frame, as a child), so that the result list
     * finds this screen among the activity's fragments when an artist is picked.
     */
    private fun openResult(keyword: String, from: SearchFrom) {
        if (!isAdded || view == null) return
        childFragmentManager.beginTransaction()
            .replace(binding.rightFrame.id, SearchResultFragment.newInstance(keyword, from, 0, 0), "search_result")
            .addToBackStack("search_result")
            .commit()
    }

    override fun onDestroyView() {
        suggestionAdapter?.searchJob?.cancel()
        suggestionAdapter = null
        keywordAdapter = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): Fragment = FragmentComponent()
    }
}
