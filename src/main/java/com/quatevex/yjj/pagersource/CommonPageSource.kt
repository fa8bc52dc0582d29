/*
 * Generic paging source for any endpoint whose response body is a plain list of T, with the page
 * fetch supplied as a lambda that takes the page number. Loading starts at page 1 when no key is
 * given, and each key moves by one page in either direction.
 */
package com.quatevex.yjj.pagersource

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatevex.yjj.api.Response

class CommonPageSource<T : Any>(val request: suspend (Int)-> Response<List<T>>) : PagingSource<Int, T>() {
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null
        // Prefers prevKey + 1 and falls back to nextKey - 1 only on the first page, where prevKey
        // is null.
        return anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T>{
        try {
            val page = params.key ?: 1
            val data = request(page)
            if(data.isSuccess()){
                var hasMore = true
                val prevKey = if (page > 1) page-1 else null
                var list = data.data!!
                if(list.isNullOrEmpty()){
                    hasMore = false
                }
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
