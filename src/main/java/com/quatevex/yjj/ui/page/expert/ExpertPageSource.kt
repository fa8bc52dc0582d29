/*
 * Feeds the Paging library the experts of one tag, one numbered page per request. load takes the
 * key, starting at 1, fetches that page through request and wraps the list as a page; any failure,
 * including a non-success response, becomes LoadResult.Error.
 */
package com.quatevex.yjj.ui.page.expert

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Expert

class ExpertPageSource(val tagId: String) : PagingSource<Int, Expert>() {

    override fun getRefreshKey(state: PagingState<Int, Expert>): Int? {
        // Example: prevKey 2 on the nearest page gives refresh key 3; on page 1 prevKey is null,
        // so nextKey 2 minus 1 gives 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Expert> {
        try {
            val page = params.key ?: 1
            Log.d("hb", "request page $page")
            val response = request(page)
            if (!response.isSuccess()) {
                throw Exception("errcode=${response.errcode},errstr=${response.errstr}")
            }
            val data = response.data!!

            // An empty list sets nextKey to null, which ends paging.
            return LoadResult.Page(
                data = data,
                prevKey = if (page > 1) page - 1 else null,
                nextKey = if (data.isEmpty()) null else page + 1
            )
        } catch (e: Exception) {
            Log.d("hb", "expert load: ${e.message}")
            return LoadResult.Error(e)
        }

    }

    suspend fun request(pageNumber: Int): Response<List<Expert>> {
        val param = ApiService.params()
        param["page"] = pageNumber.toString()
        param["tag_id"] = tagId
        return RetrofitBuilder.apiService.getExperts(param)
    }
}
