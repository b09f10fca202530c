/*
 * Backs the theme screens with a theme feed, collection lists, similar-theme details and theme
 * downloads. Paged data comes from Pager flows over ThemeRepository paging sources, cached in
 * viewModelScope. The feed source is picked from hashtagQueryFlow and pageOffsetFlow: a blank
 * query uses the for-you source, otherwise the hashtag source. The resetPagingSourceOnNextLoad
 * flag is set by callbacks from those paging sources and read by loadNextPage, which decides
 * whether the next offset is zero or one page further. One-shot results reach the UI through
 * SingleLiveEvent fields, posted from IO coroutines.
 */
package ui.theme

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import app.collection.ListItem
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ThemeCollectionGroup
import com.raltavo.entertainment.freeringtone.data.model.ThemeHashtagModel
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import com.raltavo.entertainment.freeringtone.data.repository.ThemeApplyRepository
import com.raltavo.entertainment.freeringtone.data.repository.ThemeRepository
import com.tp.tracking.event.ScreenName
import java.io.IOException
import java.io.InterruptedIOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import paging.ForYouThemePagingSource
import app.theme.paging.ThemeByHashtagsPagingSource
import app.theme.paging.ThemeCollectionPagingSource
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.HomeViewModel
import app.util.SingleLiveEvent

/**
 * Uses ThemeRepository for theme lists and similar themes, and ThemeApplyRepository for download
 * and apply state. HomeViewModel supplies the mood list and applies the mood background.
 */
class ThemeViewModel @Inject constructor(
    private val themeRepository: ThemeRepository,
    private val themeApplyRepository: ThemeApplyRepository,
    private val appSessionMng: HomeViewModel,
    private val preferencesHelper: AppPreferencesHelper
) : BaseViewModel() {
    private val loadingLiveData = SingleLiveEvent<Boolean>()
    /**
     * Filled by postMessage from fetchDetailThemes; the value can be null when a response or
     * exception has no message.
     */
    private val messageLiveData = SingleLiveEvent<String?>()
    /**
     * Set to true when downloadTheme starts and always back to false in its finally block.
     */
    private val downloadingLiveData = SingleLiveEvent<Boolean>()
    private val downloadedThemeLiveData = SingleLiveEvent<ThemeDownloadEntity>()
    private val failureLiveData = SingleLiveEvent<ThemeDownloadFailure>()
    private val hashtagsLiveData = MutableLiveData<List<ThemeHashtagModel>>()
    private val themeListLiveData = MutableLiveData<List<ThemeItem>>()
    /**
     * Lazy, so no Pager or paging source is built until the flow is first read; cachedIn lets
     * collectors share one load.
     */
    val collectionGroupFlow: Flow<PagingData<ThemeCollectionGroup>> by lazy { createCollectionGroupFlow() }
    private val hashtagQueryFlow = MutableStateFlow("")
    /**
     * Start offset in items, not a page index: each loadNextPage adds pageSize, so 0 becomes 100
     * and then 200.
     */
    private val pageOffsetFlow = MutableStateFlow(0)
    /**
     * Set by the callback that the for-you and hashtag paging sources are built with; loadNextPage
     * reads it and clears it.
     */
    private var resetPagingSourceOnNextLoad = false
    /**
     * Every page, including the first load, asks for 100 items; prefetchDistance 1 requests the
     * next page only near the end of the loaded items.
     */
    private val pagingConfig = PagingConfig(
        pageSize = 100,
        prefetchDistance = 1,
        enablePlaceholders = false,
        initialLoadSize = 100
    )
    /**
     * combine emits a new pair when either input changes. flatMapLatest then cancels the old Pager
     * and builds a new one at that offset. For example, loadNextPage moving the offset from 0 to
     * 100 gives a fresh Pager starting at 100.
     */
    val forYouThemePagingFlow: Flow<PagingData<ThemeItem>> = hashtagQueryFlow
        .combine(pageOffsetFlow) { hashtag, offset -> hashtag to offset }
        .flatMapLatest { (hashtag, startPage) ->
            if (hashtag.isBlank()) createForYouPagingFlow(startPage)
            else createHashtagPagingFlow(hashtag, startPage)
        }.cachedIn(viewModelScope)
    /**
     * Only changes of this value matter; its true or false state carries no meaning.
     */
    private val refreshTrigger = MutableStateFlow(false)
    /**
     * Lazy like collectionGroupFlow; each refreshTrigger change rebuilds the underlying Pager.
     */
    val collectionSectionPagingWithAdsFlow: Flow<PagingData<ListItem>> by lazy { createCollectionSectionFlow() }
    fun getThemeListLiveData(): MutableLiveData<List<ThemeItem>> {
        return themeListLiveData
    }

    fun getFailureLiveData(): SingleLiveEvent<ThemeDownloadFailure> {
        return failureLiveData
    }

    fun getDownloadedThemeLiveData(): SingleLiveEvent<ThemeDownloadEntity> {
        return downloadedThemeLiveData
    }

    suspend fun getDownloadedTheme(themeId: Long?): ThemeDownloadEntity? {
        return themeApplyRepository.getDownloadedTheme(themeId)
    }

    /**
     * first throws NoSuchElementException when no mood id matches the stored key; that error, or
     * any failure in buildMoodList, gives null.
     */
    private fun findMoodRingtone(): MoodRingtoneModel? {
        val key = preferencesHelper.moodRingtone
        return try {
            appSessionMng.buildMoodList().first { it.idMood == key }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns an empty list for a null id, a status other than 200, or any exception. Null
     * hashtags are sent as an empty string, and only the entry matching both the id and the url of
     * the selected theme is dropped.
     */
    suspend fun getSimilarThemes(selectedItem: ThemeItem): List<ThemeItem> {
        val id = selectedItem.id ?: return emptyList()
        return try {
            val result = themeRepository.getThemeSimilar(id, selectedItem.hashtags ?: "")
            if (result.status != 200) return emptyList()
            result.data.filterNot { it.id == selectedItem.id && it.url == selectedItem.url }
        } catch (e: Exception) {
            AppLog.logDebug("ThemeViewModel getSimilarThemes error: ${e.message}")
            emptyList()
        }
    }

    private fun createHashtagDataSource(
        hashtags: String,
        startPage: Int
    ): ThemeByHashtagsPagingSource {
        return ThemeByHashtagsPagingSource(
            themeRepository,
            hashtags,
            startPage
        ) {
            // Flags the next loadNextPage call to restart the feed at offset 0 instead of
            // advancing.
            resetPagingSourceOnNextLoad = true
        }
    }

    private fun createHashtagPagingFlow(
        hashtags: String,
        startPage: Int
    ): Flow<PagingData<ThemeItem>> {
        return Pager(
            config = pagingConfig,
            pagingSourceFactory = { createHashtagDataSource(hashtags, startPage) }
        ).flow
    }

    /**
     * Each call builds its own cached Pager that starts at offset 0 and does not touch the shared
     * feed offset.
     */
    fun getHashtagThemes(hashtags: String): Flow<PagingData<ThemeItem>> {
        return Pager(
            config = pagingConfig,
            pagingSourceFactory = { createSearchDataSource(hashtags) }
        ).flow.cachedIn(viewModelScope)
    }

    private fun createSearchDataSource(hashtags: String): ThemeByHashtagsPagingSource {
        // The empty callback means search results never set resetPagingSourceOnNextLoad.
        return ThemeByHashtagsPagingSource(themeRepository, hashtags, 0) {}
    }

    fun getDownloadingLiveData(): SingleLiveEvent<Boolean> {
        return downloadingLiveData
    }

    private fun createForYouDataSource(startPage: Int): ForYouThemePagingSource {
        return ForYouThemePagingSource(
            themeRepository,
            startPage
        ) {
            resetPagingSourceOnNextLoad = true
        }
    }

    private fun createForYouPagingFlow(startOffset: Int): Flow<PagingData<ThemeItem>> {
        return Pager(
            config = pagingConfig,
            pagingSourceFactory = { createForYouDataSource(startOffset) }
        ).flow
    }

    private fun createCollectionGroupSource(): ThemeCollectionPagingSource {
        return ThemeCollectionPagingSource(themeRepository)
    }

    /**
     * Not cached itself. The collection group flow and the collection section flow each wrap it,
     * so each gets its own Pager and source.
     */
    private fun getCollectionGroupPagingFlow(): Flow<PagingData<ThemeCollectionGroup>> {
        return Pager(
            config = pagingConfig,
            pagingSourceFactory = { createCollectionGroupSource() }
        ).flow
    }


    private fun createCollectionGroupFlow(): Flow<PagingData<ThemeCollectionGroup>> {
        return getCollectionGroupPagingFlow().cachedIn(viewModelScope)
    }


    fun isThemeDownloaded(theme: ThemeDownloadEntity?): Boolean {
        return themeApplyRepository.isThemeDownloaded(theme)
    }

    /**
     * Runs on IO and returns at once; a failure is only logged, and the caller gets no result.
     */
    fun markThemeApplied(themeId: Long?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                themeApplyRepository.markThemeApplied(themeId)
            } catch (e: Exception) {
                AppLog.logDebug("ThemeViewModel markThemeApplied error: ${e.message}")
            }
        }
    }

    private fun createCollectionSectionFlow(): Flow<PagingData<ListItem>> {
        return refreshTrigger.flatMapLatest {
            // These counters live inside the flatMapLatest lambda, so they restart on each
            // refresh. Within one refresh they keep counting across every PagingData emitted.
            var itemNum = 0
            var nextAdAt = 3
            getCollectionGroupPagingFlow()
                .map { pagingData ->
                    pagingData.map { ListItem.CollectionItem(it) }
                }
                .map { pagingData ->
                    // After the first three collections, a native ad slot follows every fourth one
                    pagingData.insertSeparators { before, after ->
                        when {
                            // No separator follows the last collection.
                            after == null -> null
                            else -> {
                                // Counting calls in list order from the leading (null, first)
                                // pair: the pair c3,c4 gives itemNum 4, which is above 3, so an ad
                                // goes between c3 and c4 and nextAdAt becomes 7. The pair c7,c8
                                // then gives the next ad.
                                itemNum++
                                if (itemNum > nextAdAt) {
                                    nextAdAt += 4
                                    // itemNum in the key gives each ad slot a distinct identifier.
                                    ListItem.NativeAdItem("native_ad_pos_$itemNum")
                                } else {
                                    null
                                }
                            }
                        }
                    }
                }
                .cachedIn(viewModelScope)
        }
    }

    fun triggerRefresh() {
        // MutableStateFlow skips a value equal to the current one, so flipping the boolean always
        // emits and restarts the collection section flow.
        refreshTrigger.value = !refreshTrigger.value
    }

    fun loadNextPage() {
        // When a paging source has asked for a reset, this call returns the offset to 0 and does
        // not advance. Setting 0 while the offset is already 0 emits nothing, so no new Pager is
        // built.
        if (resetPagingSourceOnNextLoad) {
            pageOffsetFlow.value = 0
            resetPagingSourceOnNextLoad = false
            return
        }
        pageOffsetFlow.value += pagingConfig.pageSize
    }

    fun createClickTrackingPair(
        isFromDetailTheme: Boolean,
        hasTagClick: String?
    ): Pair<String, String?> {
        // The detail screen uses a fixed source string and other callers use the collection screen
        // name; the hashtag is passed through unchanged, even when null.
        return if (isFromDetailTheme) {
            "calltheme_list_hashtag" to hasTagClick
        } else {
            ScreenName.CALLTHEME_COLLECTION.value to hasTagClick
        }
    }

    fun applyMoodRingtone(viewBG: View) {
        // When no stored mood matches, null is passed through as the mood.
        appSessionMng.applyMoodBackground(viewBG, findMoodRingtone())
    }

    private fun postMessage(message: String?) {
        messageLiveData.postValue(message)
    }

    /**
     * Any error that is not a ThemeDownloadException, including null, maps to the generic
     * download_fail state.
     */
    private fun toDownloadFailure(error: ThemeApplyRepository.ThemeDownloadException?): ThemeDownloadFailure {
        return error?.let { ThemeDownloadFailure(it.state, it.failReason) }
            ?: ThemeDownloadFailure("download_fail", "request_server_unknown_error")
    }

    /**
     * A failed Result and an exception thrown outside the Result both end up in failureLiveData.
     */
    fun downloadTheme(item: ThemeItem, ratio: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                downloadingLiveData.postValue(true)
                themeApplyRepository.downloadTheme(item, ratio)
                    .onSuccess { downloadedTheme ->
                        downloadedThemeLiveData.postValue(downloadedTheme)
                    }
                    .onFailure { error ->
                        failureLiveData.postValue(
                            toDownloadFailure(error as? ThemeApplyRepository.ThemeDownloadException)
                        )
                    }
            } catch (e: Exception) {
                AppLog.logDebug("ThemeViewModel downloadTheme error: ${e.message}")
                failureLiveData.postValue(toDownloadFailure(e as? ThemeApplyRepository.ThemeDownloadException))
            } finally {
                downloadingLiveData.postValue(false)
            }
        }
    }

    fun fetchDetailThemes(selectedItem: ThemeItem) {
        // Set synchronously, so the selected theme shows at once. This assignment must run on the
        // main thread, unlike the postValue calls below.
        themeListLiveData.value = listOf(selectedItem)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val id = selectedItem.id ?: run {
                    postMessage("Theme id is missing")
                    return@launch
                }
                val result = themeRepository.getThemeSimilar(id, selectedItem.hashtags ?: "")
                if (result.status != 200) {
                    postMessage(result.message)
                    return@launch
                }

                // The selected theme stays first; a similar theme is skipped only when both its id
                // and its url match the selected one.
                val similarThemes = buildList {
                    add(selectedItem)
                    result.data.forEach { item ->
                        if (item.id != selectedItem.id || item.url != selectedItem.url) {
                            add(item)
                        }
                    }
                }
                themeListLiveData.postValue(similarThemes)
            } catch (e: InterruptedIOException) {
                // InterruptedIOException is a subclass of IOException, so it must be caught first.
                // All three branches post the same message and differ only in the log text. On any
                // failure, the list keeps just the selected theme.
                postMessage(e.message)
                AppLog.logDebug("ThemeViewModel fetchDetailThemes interrupted: ${e.message}")
            } catch (e: IOException) {
                postMessage(e.message)
                AppLog.logDebug("ThemeViewModel fetchDetailThemes io_error: ${e.message}")
            } catch (e: Exception) {
                postMessage(e.message)
                AppLog.logDebug("ThemeViewModel fetchDetailThemes error: ${e.message}")
            }
        }
    }

    companion object

    data class ThemeDownloadFailure(
        val state: String,
        val failReason: String
    )
}
