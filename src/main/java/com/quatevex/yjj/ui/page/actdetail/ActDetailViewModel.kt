/*
 * Loads one activity's detail. getDetail reads "id" from saved state, requests the detail on the
 * IO dispatcher and publishes the result through a flow that starts as an empty ActDetail. Any
 * failure leaves the current value unchanged.
 */
package com.quatevex.yjj.ui.page.actdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.ActDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class ActDetailViewModel(val stateHandle: SavedStateHandle) : ViewModel() {
    private val _actDetail = MutableStateFlow(ActDetail())
    val actDetail = _actDetail
    suspend fun getDetail() {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                val params = ApiService.params()
                // If no "id" was saved, the request is sent without it.
                stateHandle.get<String>("id")?.let { params.put("id", it) }
                RetrofitBuilder.apiService.getActDetail(params)
            }
        }.getOrElse { return }
        kotlin.runCatching {
            // An unsuccessful response is thrown here and then dropped by getOrNull, so errcode
            // and errstr never reach the UI.
            if (!result.isSuccess()) throw Throwable("${result.errcode}-----> ${result.errstr}")
            result.data
        }.getOrNull()?.let {
            _actDetail.value = it
        }
    }
}
