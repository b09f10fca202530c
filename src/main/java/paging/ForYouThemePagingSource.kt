package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.util.AppLog
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import com.raltavo.entertainment.freeringtone.data.repository.ThemeRepository

/**
 * The "for you" call themes (ThemeRepository's home list), keyed by item offset from startPage.
 * The first page may come from the repository's preload; an empty page ends the list and calls
 * onReachEnd, which ThemeViewModel uses to start over at offset 0 on its next loadNextPage.
 */
class ForYouThemePagingSource(
    private val themeRepository: ThemeRepository,
    private val startPage: Int,
    private val onReachEnd: () -> Unit
) : PagingSource<Int, ThemeItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ThemeItem> {
        // A null key means the first load or a refresh; both start at startPage.
        val offset = params.key ?: startPage
        // Offsets advance by loadSize, which on the first load is Paging's initial load size. For
        // example, offset 0 with size 20 gives next key 20.
        val limit = params.loadSize
        return try {
            // Only offset 0 may use the preloaded home page. When consumeHomePage gives null, the
            // page is requested instead.
            val response = if (offset == 0) {
                themeRepository.consumeHomePage() ?: themeRepository.getThemeHomePage(offset, limit)
            } else {
                themeRepository.getThemeHomePage(offset, limit)
            }
            // A non-200 status is a failed load, not an empty page, so it does not trigger
            // onReachEnd.
            if (response.status != 200) {
                return LoadResult.Error(IllegalStateException(response.message ?: "Theme home request failed"))
            }
            val items = response.data
            val reachedEnd = items.isEmpty()
            // An empty page ends paging with a null nextKey and tells the view model to start
            // over.
            if (reachedEnd) {
                onReachEnd()
            }
            LoadResult.Page(
                data = items,
                prevKey = null,
                nextKey = if (reachedEnd) null else offset + limit
            )
        } catch (e: Exception) {
            AppLog.logDebug("ForYouThemePagingSource load error offset=$offset limit=$limit message=${e.message}")
            LoadResult.Error(e)
        }
    }

    /**
     * A refresh always restarts at startPage, not near the visible items.
     */
    override fun getRefreshKey(state: PagingState<Int, ThemeItem>): Int = startPage
}
