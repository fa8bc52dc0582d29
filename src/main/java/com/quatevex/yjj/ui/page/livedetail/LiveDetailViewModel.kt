/*
 * Loads one live entry's detail once, when the view model is created, using the "id" taken from
 * the saved navigation state. The request runs in viewModelScope, and the data from a successful
 * response is published through a state flow that starts as null.
 */
package com.quatevex.yjj.ui.page.livedetail

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.LiveDetailResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LiveDetailViewModel(val stateHandle: SavedStateHandle) : ViewModel() {
    private val _liveDetail = MutableStateFlow<LiveDetailResponse?>(null)

    val liveDetail = _liveDetail

    init {
        println(stateHandle.get<String>("id").toString())

        viewModelScope.launch {
            val params = ApiService.params()
            // Requires "id" in the saved state; a missing one throws here, before the try.
            params["id"] = stateHandle.get<String>("id")!!
            // On failure, or when the request fails outright, the state is left null, so
            // observers keep seeing no detail.
            try {
                val r = RetrofitBuilder.apiService.getLiveDetail(params)
                if (r.isSuccess()) {
                    _liveDetail.value = r.data
                }
            } catch (e: Exception) {
                Log.d("hb", "LiveDetailViewModel Exception: ${e.message}")
            }
        }
    }
}
