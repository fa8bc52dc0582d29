/*
 * Supplies a paged stream of live entries: the Pager builds a LivePageSource whose loader puts the
 * requested page into the request parameters and calls getLiveList, and the flow is cached in the
 * ViewModel's scope so collectors share loaded pages.
 */
package com.quatevex.yjj.ui.page.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.quatevex.yjj.PAGER_SIZE
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Live
import com.quatevex.yjj.pagersource.LivePageSource
import kotlinx.coroutines.flow.Flow

class LiveViewModel : ViewModel() {
    /**
     * Every size is PAGER_SIZE, so the next page loads once the list is within one page of its
     * end.
     */
    private val _liveList: Flow<PagingData<Live>> =
        Pager(
            PagingConfig(
                pageSize = PAGER_SIZE,
                prefetchDistance = PAGER_SIZE,
                initialLoadSize = PAGER_SIZE
            )
        ) {
            LivePageSource {
                val conditions = ApiService.params()
                conditions["page"] = it.toString()
                RetrofitBuilder.apiService.getLiveList(conditions)
            }
        }.flow.cachedIn(viewModelScope)

    val liveList = _liveList
}
