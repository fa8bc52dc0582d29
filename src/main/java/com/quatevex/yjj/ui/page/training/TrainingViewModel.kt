/*
 * Builds a paged stream of training items, fetching each page by page number through the API.
 * PAGER_SIZE sets the page size, the prefetch distance and the first load size. cachedIn keeps
 * loaded pages in viewModelScope, so a new collector reuses them instead of refetching.
 */
package com.quatevex.yjj.ui.page.training

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.quatevex.yjj.PAGER_SIZE
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Training
import com.quatevex.yjj.pagersource.TrainingPageSource

import kotlinx.coroutines.flow.Flow

class TrainingViewModel : ViewModel() {

    private val _trainingList: Flow<PagingData<Training>> = Pager(
        config = PagingConfig(
            pageSize = PAGER_SIZE,
            prefetchDistance = PAGER_SIZE,
            initialLoadSize = PAGER_SIZE
        ),
        pagingSourceFactory = {
            TrainingPageSource {
                // A fresh params map is built for each load, and the value TrainingPageSource
                // passes is sent as the page parameter.
                val params = ApiService.params()
                params["page"] = it.toString()
                RetrofitBuilder.apiService.getTrainingList(params)
            }
        }
    ).flow.cachedIn(viewModelScope)

    val trainingList = _trainingList
}
