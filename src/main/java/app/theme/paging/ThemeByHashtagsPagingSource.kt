/*
 * Pages theme items matching a hashtag string from the repository. Each load asks for a window at
 * an offset, with the first page starting at startPage, and keys the next page at offset plus load
 * size. An empty page ends paging and fires onReachEnd. A non-200 status or a thrown exception
 * becomes LoadResult.Error.
 */
package app.theme.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.util.AppLog
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import com.raltavo.entertainment.freeringtone.data.repository.ThemeRepository

class ThemeByHashtagsPagingSource(
    private val themeRepository: ThemeRepository,
    private val hashtags: String,
    private val startPage: Int,
    private val onReachEnd: () -> Unit
) : PagingSource<Int, ThemeItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ThemeItem> {
        // The first load has no key, so it begins at startPage.
        val offset = params.key ?: startPage
        val limit = params.loadSize
        return try {
            AppLog.logInfo("ThemeByHashtagsPagingSource load collection detail api start hashtags=$hashtags offset=$offset limit=$limit")
            val response = themeRepository.getThemeByHashtagsPage(hashtags, offset, limit)
            if (response.status != 200) {
                return LoadResult.Error(
                    IllegalStateException(response.message ?: "Theme by hashtags request failed")
                )
            }
            val items = response.data
            val reachedEnd = items.isEmpty()
            // Offsets advance by the load size; for example, offset 0 with limit 20 gives next key
            // 20.
            val nextOffset = offset + limit
            AppLog.logInfo("ThemeByHashtagsPagingSource load collection detail api success hashtags=$hashtags offset=$offset limit=$limit size=${items.size} hasNext=${response.hasNext} nextOffset=$nextOffset")
            // The callback runs for each empty page, before that page is returned.
            if (reachedEnd) {
                onReachEnd()
            }
            // prevKey is null, so pages load only forward.
            LoadResult.Page(
                data = items,
                prevKey = null,
                nextKey = if (reachedEnd || items.isEmpty()) null else nextOffset
            )
        } catch (e: Exception) {
            AppLog.logDebug("ThemeByHashtagsPagingSource load collection detail api error hashtags=$hashtags offset=$offset limit=$limit message=${e.message}")
            LoadResult.Error(e)
        }
    }

    /**
     * Refresh ignores the anchor position and restarts from startPage.
     */
    override fun getRefreshKey(state: PagingState<Int, ThemeItem>): Int = startPage
}
