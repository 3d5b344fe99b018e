/*
 * Turns a list of recommendations that is already in memory into pages of Items. It slices the
 * list by page number and maps each entry with the view-model factory. The slice is then filtered.
 * Paging only moves forward, and any exception during loading is returned as LoadResult.Error.
 */
package app.matches

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.listing.Item
import app.listing.Item.ItemType
import app.listing.MatchViewModelFactory
import app.sync.RecommendationDto

open class MatchesPagingSource(
        private val matchViewModelFactory: MatchViewModelFactory,
        private val data: List<RecommendationDto>,
        private var detailDisplayTypes: Set<String>,
        private val pageSize: Int
) : PagingSource<Int, Item>() {
    override suspend fun load(
            params: LoadParams<Int>
    ): LoadResult<Int, Item> {
        return try {
            withContext(Dispatchers.Default) {
                val page: Int = params.key ?: 1
                // Example with pageSize 20, 100 entries and a first loadSize of 60: page 1 gives
                // slice 0..60, totalPages 3 and nextKey 4. Key 4 then starts at 60.
                val startIndex = min(data.size, (page - 1) * pageSize)
                val endIndex = min(data.size, startIndex + max(pageSize, params.loadSize))
                // Filtering happens after slicing, so a page can hold fewer items than its slice,
                // or none.
                val subList = data.subList(startIndex, endIndex)
                        .map(matchViewModelFactory::create).filter(::shouldInclude)
                val hasNextPage = endIndex < data.size
                val totalPages = endIndex / pageSize
                LoadResult.Page(
                    data = subList,
                    prevKey = null,
                    nextKey = if (hasNextPage) totalPages + 1 else null
                )
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Item>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // prevKey is never set, so the refresh key comes from nextKey minus 1. On the last
            // page, nextKey is null and the result is null.
            anchorPage?.nextKey?.minus(1) ?: anchorPage?.prevKey?.plus(1)
        }
    }

    protected open fun shouldInclude(match: Item): Boolean {
        // Drops EMPTY items and items that are not valid. A non-empty detailDisplayTypes also
        // requires the subtitle to be in that set.
        return match.itemType !== ItemType.EMPTY && match.isValid &&
                (detailDisplayTypes.isEmpty() || detailDisplayTypes.contains(match.subtitle))
    }
}
