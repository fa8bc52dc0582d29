/*
 * Loads pages of trainings for Paging by calling the supplied request with a page number. A
 * successful response becomes a page, and a failed one becomes an error result.
 */
package com.quatevex.yjj.pagersource

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.data.Training
import com.quatevex.yjj.data.TrainingListResponse

/**
 * Keys are 1-based and each page's items come from the list in the response body.
 */
class TrainingPageSource(val request: suspend (Int) -> Response<TrainingListResponse>) : PagingSource<Int, Training>() {

    override fun getRefreshKey(state: PagingState<Int, Training>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null
        // Picks the loaded page nearest the anchor and recovers its own key: prevKey 2 gives 3, or
        // if that is null, nextKey 4 gives 3.
        return anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Training> {
        try {
            val page = params.key ?: 1
            val data = request(page)
            if (data.isSuccess()) {
                val prevKey = if (page > 1) page - 1 else null
                val list = data.data!!.list
                // An empty or null list ends paging, so if page 3 returns nothing its nextKey is
                // null.
                val nextKey = if (!list.isNullOrEmpty()) page + 1 else null
                return LoadResult.Page(list ?: emptyList(), prevKey, nextKey)
            } else {
                // A failed response is thrown here so the catch below reports it as
                // LoadResult.Error.
                throw Exception("errcode=${data.errcode},errstr=${data.errstr}")
            }
        } catch (e: Exception) {
            Log.d("hb", "training source load: ${e.message}")
            return LoadResult.Error(e)
        }
    }
}
