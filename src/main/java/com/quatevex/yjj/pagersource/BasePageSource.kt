/*
 * Gives Article paging a shared load and refresh-key routine, leaving only the per-page network
 * call to subclasses through request. Keys are 1-based page numbers, and a failed response or any
 * exception thrown while loading becomes a LoadResult.Error the pager can retry.
 */
package com.quatevex.yjj.pagersource

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.data.Article

abstract class BasePageSource : PagingSource<Int, Article>() {

    /**
     * Receives the 1-based page number chosen by load, which is page 1 on the first load.
     */
    abstract suspend fun request(pageNumber: Int): Response<List<Article>>

    override fun getRefreshKey(state: PagingState<Int, Article>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null
        return anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Article>{
        try {
            val page = params.key ?: 1
            val data = request(page)
            if(data.isSuccess()){
                var hasMore = true
                // Page 1 has no predecessor, so prepending stops there.
                val prevKey = if (page > 1) page-1 else null
                var list = data.data!!
                if(list.isNullOrEmpty()){
                    hasMore = false
                }
                // An empty list marks the end, so nextKey stays null and appending stops.
                val nextKey = if (hasMore) page + 1 else null
                return LoadResult.Page(list, prevKey, nextKey)
            }else{
                throw Exception("errcode=${data.errcode},errstr=${data.errstr}")
            }
        }catch (e: Exception){
            Log.d("hb", "base source load: ${e.message}")
            return LoadResult.Error(e)
        }
    }
}
