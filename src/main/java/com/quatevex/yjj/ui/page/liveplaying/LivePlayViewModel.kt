/*
 * Fetches play data for one live entry when the view model is created, using "id" and "type" from
 * the saved navigation state. The type picks the live or the playback endpoint, which is called on
 * the IO dispatcher; any other type ends the coroutine without a request. Data from a successful
 * response is published through a state flow that starts as null.
 */
package com.quatevex.yjj.ui.page.liveplaying

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.LivePlayResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LivePlayViewModel(val stateHandle: SavedStateHandle) : ViewModel() {
    private val _livePlayData = MutableStateFlow<LivePlayResponse?>(null)
    val livePlayData = _livePlayData

    init {
        println("id=" + stateHandle.get<String>("id"))
        println("type=" + stateHandle.get<String>("type"))
        viewModelScope.launch {
            // Both keys must be present; a missing one throws here, outside the try.
            val liveId = stateHandle.get<String>("id")!!
            val type = stateHandle.get<String>("type")!!
            val params = ApiService.params()
            // A request that fails outright leaves the data as it was.
            try {
                // "1" is a live stream, "2" a playback
                val r = when (type) {
                    "1" -> {
                        params["id"] = liveId
                        withContext(Dispatchers.IO) {
                            RetrofitBuilder.apiService.getLivePlayingDatas(params)
                        }
                    }
                    "2" -> {
                        params["id"] = liveId
                        withContext(Dispatchers.IO) {
                            RetrofitBuilder.apiService.getLivePlayingBackDatas(params)
                        }
                    }
                    else -> return@launch
                }
                // Unsuccessful responses are dropped without logging, so observers see only null
                // or a successful payload.
                if (r.isSuccess()) {
                    _livePlayData.value = r.data
                }
            } catch (e: Exception) {
                Log.d("hb", "LivePlayViewModel Exception: ${e.message}")
            }
        }
    }
}
