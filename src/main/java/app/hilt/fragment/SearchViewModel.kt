/*
 * Holds the search screen's state: keyword chips, categories, suggestion results, a loading flag
 * and a result-source counter. Creating the model starts two concurrent loads: keywords from the
 * repository and the category list. Each keyword emission is trimmed to five in keywordList, and
 * fetchKeywordSearch then posts it, with mood keywords in front when backgroundSet is true.
 * Suggestion, history and delete calls collect repository flows through small private collectors,
 * which hand each list to the caller's callback. Artist click tracking needs prepareArtistTracking
 * before recordArtistClick; otherwise the click is dropped.
 */
package app.hilt.fragment

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.data.model.ArtistTracking
import com.raltavo.entertainment.freeringtone.data.model.Keyword
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
import java.io.IOException
import java.io.InterruptedIOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.prefs2.AppPreferencesHelper
import ringtone.repository.SuggestRepository
import app.tracking.EventTracker
import app.util.AppLog
import app.util.HomeViewModel

class SearchViewModel @Inject constructor(
    private val res: SuggestRepository,
    private val categoryRepository: CategoryRepository,
    private val appPreferencesHelper: AppPreferencesHelper,
    private val appSessionMng: HomeViewModel,
    private val eventTrackingManager: EventTracker
) : BaseViewModel() {
    /**
     * Filled by prepareArtistTracking and read by recordArtistClick; while it is null, clicks
     * record nothing.
     */
    private var artistTracking: ArtistTracking? = null
    /**
     * Only fetchSuggestion's callbacks touch this flag, and they only set it to false.
     */
    private val loadingState = ObservableBoolean(false)
    /**
     * Stays null until fetchCategory reports success, so observers must handle null as "not
     * loaded".
     */
    private val categoriesLiveData = MutableLiveData<List<ObjectCateJson.Category>?>(null)
    /**
     * The collectors write 3 after fetchSuggestion and 2 after a name search or history load, so
     * observers can tell which source answered last.
     */
    val countLiveData = MutableLiveData<Int>()
    private val keywordsLiveData =
        MutableLiveData<List<Keyword>>()
    /**
     * Replaced on every keyword emission; fetchKeywordSearch copies it, so prepending mood
     * keywords never changes this list.
     */
    var keywordList: List<Keyword> = mutableListOf()
    private val suggestionsLiveData = MutableLiveData<List<Suggestion>>()


    init {
        // Any exception from the keyword flow is only printed, and keywordList then stays empty.
        viewModelScope.launch {
            try {
                res.fetchKeywordSearch(
                    onSuccess = {},
                    onError = {}
                ).collect(KeywordSearchCollector(this@SearchViewModel))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        // Runs right after the keyword coroutine is launched, so the two results can arrive in
        // either order.
        loadCategoryList()
    }

    /**
     * Exposes the mutable type, so callers can also write to it.
     */
    fun getKeywordsLiveData(): MutableLiveData<List<Keyword>> = keywordsLiveData

    fun getCategories(): LiveData<List<ObjectCateJson.Category>?> = categoriesLiveData

    fun getCountObservable(): LiveData<Int> = countLiveData

    val suggestions: MutableLiveData<List<Suggestion>>
        get() = suggestionsLiveData

    fun getLoading(): ObservableBoolean = loadingState

    fun loadCategoryList() {
        // Runs on the IO dispatcher, which is why the success callback uses postValue; onError
        // does nothing, so a failed load leaves the value null.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                categoryRepository.fetchCategory(
                    onSuccess = { categories -> categoriesLiveData.postValue(categories) },
                    onError = {}
                )
            } catch (ex: InterruptedIOException) {
                ex.printStackTrace()
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    // Mood keywords, leaving out the mood currently stored in the preferences.
    val recentKeywords: List<Keyword>
        get() {
            // For example, if the stored mood id is "m2" and the moods are m1, m2 and m3, only m1
            // and m3 become keywords.
            val currentMoodId = appPreferencesHelper.moodRingtone
            return appSessionMng.buildMoodList()
                .filterNot { it.idMood == currentMoodId }
                .map { Keyword(it.idMood, it.name) }
        }

    fun fetchKeywordSearch() {
        viewModelScope.launch {
            // Copies the list so that insertion at index 0 works on a mutable list without
            // touching keywordList.
            val items = keywordList.toMutableList()
            if (hasSession()) {
                val recent = recentKeywords
                // Example: keywordList [a, b] and recent moods [m1, m3] give [m1, m3, a, b].
                items.addAll(0, recent)
            }

            // postValue delivers on the main thread, and a later call before delivery replaces
            // this value.
            keywordsLiveData.postValue(items)
        }
    }

    fun findSuggestionsByName(
        name: String,
        onResult: (List<Suggestion>) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // Results go to onResult, with countLiveData set to 2 first.
                res.findSuggestionsByName(name).collect(
                    SuggestionFindCollector(this@SearchViewModel, onResult)
                )
            } catch (ex: InterruptedIOException) {
                ex.printStackTrace()
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    fun loadSearchHistory(onResult: (List<Suggestion>) -> Unit) {
        viewModelScope.launch {
            try {
                res.fetchSearchHistory().collect(
                    SearchHistoryCollector(this@SearchViewModel, onResult)
                )
            } catch (ex: InterruptedIOException) {
                ex.printStackTrace()
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    fun deleteSuggestion(
        suggestion: Suggestion,
        onResult: (Boolean) -> Unit
    ) {
        viewModelScope.launch {
            // The repository's Boolean is passed to onResult unchanged for every emission.
            res.deleteSuggestionFromDb(suggestion).collect(
                SuggestionDeleteCollector(onResult)
            )
        }
    }

    fun containsKeyword(keyword: String): Boolean {
        // Substring match without case, so "ro" matches a mood whose idMood is "ROCK".
        return appSessionMng.buildMoodList()
            .any { it.idMood.contains(keyword, ignoreCase = true) }
    }

    fun saveArtistHistoryToDb(
        id: String, searchKey: String, name: String, singerId: Int?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Saved with the type tag "singer"; a null singerId is stored as 0.
            res.insertUpdateSuggestion(id, searchKey, name, "singer", singerId ?: 0)
        }
    }

    /**
     * The mood keywords are prepended only when this flag is true.
     */
    private fun hasSession(): Boolean = appSessionMng.backgroundSet

    fun prepareArtistTracking(
        artistId: Int?, artistName: String, position: Int, total: Int
    ) {
        // Replaces any earlier tracking object, so only the most recent preparation is reported.
        artistTracking = ArtistTracking().apply {
            this.artistId = artistId
            this.artistName = artistName
            artistPosition = position
            artistCount = total
        }
    }

    fun recordArtistClick(keyword: String?, selectFrom: ArtistTracking.SelectFrom) {
        val tracking = artistTracking ?: return
        // Trimmed; a null keyword stays null.
        tracking.keyword = keyword?.trim()
        tracking.selectFrom = selectFrom
        // Recent-search clicks report position and count as 0, and this change stays in the stored
        // object for later clicks too.
        if (selectFrom == ArtistTracking.SelectFrom.RECENT_SEARCH) {
            tracking.artistPosition = 0
            tracking.artistCount = 0
        }
        AppLog.logInfo(
            "recordEventClickArtist artistId = " + tracking.artistId
                    + ", artistName = " + tracking.artistName
                    + ", artistPos = " + tracking.artistPosition
                    + ", artistCount = " + tracking.artistCount
                    + ", keyword = " + tracking.keyword
                    + ", selectFrom = " + tracking.selectFrom.value
        )
        // The event is sent only when artistId is not null; the string template turns a null
        // keyword into the text "null".
        tracking.artistId?.let { artistId ->
            eventTrackingManager.trackClickArtist(
                artistId, tracking.artistName, tracking.artistPosition,
                tracking.artistCount, "${tracking.keyword}", tracking.selectFrom.value
            )
        }
    }

    fun fetchSuggestion(keyword: String, onResult: (List<Suggestion>) -> Unit) {
        viewModelScope.launch {
            try {
                res.fetchSuggestion(
                    keyword,
                    onSuccess = { loadingState.set(false) },
                    onError = { loadingState.set(false) }
                ).collect(
                    SuggestionCollector(this@SearchViewModel, onResult)
                )
            } catch (ex: InterruptedIOException) {
                ex.printStackTrace()
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    // Keeps at most the first five keywords of the search result.
    private class KeywordSearchCollector(
        private val owner: SearchViewModel
    ) : FlowCollector<List<Keyword>> {
        override suspend fun emit(value: List<Keyword>) {
            AppLog.logInfo("SearchViewModel fetchKeywordSearch $value")
            // Keeps at most five keywords; a shorter list is kept whole and an empty result leaves
            // the list empty. The screen's row then shows them (its first list was posted before
            // they came in).
            owner.keywordList = value.take(5).toMutableList()
            AppLog.logInfo("SearchViewModel devjr listKeywordResult ${owner.keywordList.size}")
            // Posts again on every emission, so each new keyword list reaches the screen with the
            // current mood keywords in front.
            owner.fetchKeywordSearch()
        }
    }

    private class SuggestionCollector(
        private val owner: SearchViewModel,
        private val onResult: (List<Suggestion>) -> Unit
    ) : FlowCollector<List<Suggestion>> {
        override suspend fun emit(value: List<Suggestion>) {
            // Stores the latest list in a field shared through SuggestRepository, so code outside
            // this model can read it.
            SuggestRepository.cachedSuggestions = value
            AppLog.logInfo("jane roe 1 $value")
            // 3 marks results from fetchSuggestion.
            owner.countLiveData.value = 3
            onResult.invoke(value)
        }
    }

    private class SuggestionFindCollector(
        private val owner: SearchViewModel,
        private val onResult: (List<Suggestion>) -> Unit
    ) : FlowCollector<List<Suggestion>> {
        override suspend fun emit(value: List<Suggestion>) {
            AppLog.logInfo("jane roe 2 $value")
            // 2 is shared with the history collector, so these two sources can't be told apart by
            // the counter.
            owner.countLiveData.value = 2
            onResult.invoke(value)
        }
    }

    private class SearchHistoryCollector(
        private val owner: SearchViewModel,
        private val onResult: (List<Suggestion>) -> Unit
    ) : FlowCollector<List<Suggestion>> {
        override suspend fun emit(value: List<Suggestion>) {
            AppLog.logInfo("jane roe 4 $value")
            // Same marker as a name search.
            owner.countLiveData.value = 2
            onResult.invoke(value)
        }
    }

    private class SuggestionDeleteCollector(
        private val onResult: (Boolean) -> Unit
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // No handling is done here; the caller decides what true or false means.
            onResult.invoke(value)
        }
    }
}
