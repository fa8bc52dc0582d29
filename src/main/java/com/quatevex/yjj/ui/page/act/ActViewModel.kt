/*
 * Supplies a paged stream of Act records fetched from the API for the activity list screen. A
 * Pager asks a fresh ActPageSource for each page, and the source's lambda requests the list with
 * the page number added to the shared request parameters.
 */
package com.quatevex.yjj.ui.page.act

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.quatevex.yjj.PAGER_SIZE
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Act
import com.quatevex.yjj.pagersource.ActPageSource
import kotlinx.coroutines.flow.Flow

class ActViewModel : ViewModel() {

    /**
     * The factory builds a new ActPageSource whenever paging is invalidated, for example on
     * refresh. cachedIn keeps loaded pages for the view model's lifetime, so every collector
     * shares them.
     */
    private val _actList = Pager(
        config = PagingConfig(
            pageSize = PAGER_SIZE,
            prefetchDistance = PAGER_SIZE,
            initialLoadSize = PAGER_SIZE
        ),
        pagingSourceFactory = {
            ActPageSource { page ->
                RetrofitBuilder.apiService.getActList(ApiService.params().apply {
                    // The page number is sent as a string in the parameter map.
                    put("page", page.toString())
                })
            }
        }).flow.cachedIn(viewModelScope)

    val actList: Flow<PagingData<Act>> = _actList

}
