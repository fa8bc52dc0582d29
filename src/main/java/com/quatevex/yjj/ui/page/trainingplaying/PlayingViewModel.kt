package com.quatevex.yjj.ui.page.trainingplaying

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.TrainingPlayResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class PlayingViewModel(stateHandle: SavedStateHandle) : ViewModel() {
    /**
     * getLiveData values write back into the saved state, so edits survive process recreation.
     */
    val id: MutableLiveData<String> = stateHandle.getLiveData<String>("id")
    val title: MutableLiveData<String> = stateHandle.getLiveData<String>("title")

    val _playAuth = MutableStateFlow<TrainingPlayResponse?>(null)
    /**
     * This is the same mutable flow object as _playAuth.
     */
    val playAuth = _playAuth

    // Start position comes from the saved state as a string; defaults to 0
    val currentPos = MutableStateFlow(stateHandle.get<String>("pos")?.let { Integer.parseInt(it) } ?: 0)

    fun updateCurrentPos(pos: Int){
        currentPos.value = pos
    }

    suspend fun getPlayAuth(id:String){
        // The request runs on IO, then execution returns to the caller's dispatcher before the
        // flow is updated.
        // When the response is not a success, or the request fails outright, playAuth keeps its
        // previous value, null on first load.
        val response = try {
            withContext(Dispatchers.IO){
                RetrofitBuilder.apiService.getTrainingPlayingDatas(
                    ApiService.params().apply {
                        put("id",id)
                    }
                )
            }
        } catch (e: Exception) {
            Log.d("hb", "PlayingViewModel Exception: ${e.message}")
            return
        }
        if(response.isSuccess()){
            _playAuth.value = response.data
        }
    }
}
