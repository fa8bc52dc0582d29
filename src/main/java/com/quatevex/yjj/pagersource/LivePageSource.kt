/*
 * Pages Live items out of the list inside a LiveListResponse fetched by the injected request
 * lambda, keyed by 1-based page numbers. A non-success response is turned into an exception
 * carrying errcode and errstr, which the shared catch logs and converts into LoadResult.Error.
 */
package com.quatevex.yjj.pagersource

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.data.Live
import com.quatevex.yjj.data.LiveListResponse

class LivePageSource(val request: suspend (Int)-> Response<LiveListResponse>) : PagingSource<Int, Live>() {

    override fun getRefreshKey(state: PagingState<Int, Live>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null
        return anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Live>{
        try {
            val page = params.key ?: 1
            val data = request(page)
            if(data.isSuccess()){
                val prevKey = if (page > 1) page-1 else null
                var list = data.data!!.list
                // Any non-empty page advances the key, so page 2 with items yields nextKey 3,
                // while an empty page ends the list.
                val nextKey = if (!list.isNullOrEmpty()) page + 1 else null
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
