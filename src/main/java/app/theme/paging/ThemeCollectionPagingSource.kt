package app.theme.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.raltavo.entertainment.freeringtone.data.model.ThemeCollectionGroup
import com.raltavo.entertainment.freeringtone.data.repository.ThemeRepository

class ThemeCollectionPagingSource(
    private val themeRepository: ThemeRepository
) : PagingSource<Int, ThemeCollectionGroup>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ThemeCollectionGroup> {
        val key = params.key ?: 0
        // A prepend key marks where the following page starts, so that load ends there.
        val offset = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key
        val limit = if (params is LoadParams.Prepend) key - offset else params.loadSize
        return try {
            // The first page may already be available from the repository without a request
            val response = if (offset == 0) {
                // A cached first page is used once; later refreshes at offset 0 fetch from the
                // network.
                themeRepository.consumeCollectionPage() ?: themeRepository.getThemeCollectionPage(offset, limit)
            } else {
                themeRepository.getThemeCollectionPage(offset, limit)
            }
            if (response.status != 200) {
                return LoadResult.Error(
                    IllegalStateException(response.message ?: "Theme collection request failed")
                )
            }
            val items = response.data
            // Paging stops only when a page comes back empty.
            val reachedEnd = items.isEmpty()
            val nextOffset = offset + limit
            // The previous key is this page's own start offset; at offset 0 there is none.
            val prevOffset = offset.takeIf { it > 0 }
            LoadResult.Page(
                data = items,
                prevKey = prevOffset,
                nextKey = if (reachedEnd || items.isEmpty()) null else nextOffset
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Rebuilds the anchor page's own offset: prevKey holds it directly, else it is derived from
     * nextKey, e.g. nextKey 40 minus pageSize 20 gives 20.
     */
    override fun getRefreshKey(state: PagingState<Int, ThemeCollectionGroup>): Int? {
        val anchor = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchor)
        // This assumes every load used pageSize; a larger first load can make the result inexact.
        return page?.prevKey
            ?: page?.nextKey?.let { it - state.config.pageSize }
    }
}
