/*
 * Pages Act items out of an ActListResponse returned by the injected request lambda, using 1-based
 * integer page numbers as keys. Paging calls load with each key and calls getRefreshKey when the
 * list is invalidated, so both rely on the same one-page key steps.
 */
package com.quatevex.yjj.pagersource

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.data.Act
import com.quatevex.yjj.data.ActListResponse

class ActPageSource(val request: suspend (Int)-> Response<ActListResponse>) : PagingSource<Int, Act>() {

    override fun getRefreshKey(state: PagingState<Int, Act>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null
        // Recovers the anchor page's own number: prevKey 2 or nextKey 4 both give 3.
        return anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Act>{
        try {
            val page = params.key ?: 1
            val data = request(page)
            if(data.isSuccess()){
                var hasMore = true
                val prevKey = if (page > 1) page-1 else null
                var list = data.data!!.list
                if(list.isNullOrEmpty()){
                    hasMore = false
                }
                // An empty page ends appending, so if page 3 returns nothing, nextKey is null and
                // no page 4 is requested.
                val nextKey = if (hasMore) page + 1 else null
                return LoadResult.Page(list!!, prevKey, nextKey)
            }else{
                throw Exception("errcode=${data.errcode},errstr=${data.errstr}")
            }
        }catch (e: Exception){
            Log.d("hb", "base source load: ${e.message}")
            return LoadResult.Error(e)
        }
    }
}
