package com.quatevex.yjj.ui.page.expertdetail

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Expert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ExpertDetailViewModel(var stateHandle: SavedStateHandle): ViewModel() {


    private val _expertDetail = MutableStateFlow(Expert())
    val expertDetail = _expertDetail


    init {
        viewModelScope.launch(Dispatchers.IO){
            // The expert id is read from the saved-state key "userId" and sent as "mp_id"; when
            // the key is absent, or the request fails, the flow keeps the empty Expert.
            try {
                stateHandle.get<String>("userId")?.let {
                    loadExpertDetail(it)
                }
            } catch (e: Exception) {
                Log.d("hb", "ExpertDetailViewModel Exception: ${e.message}")
            }
        }
    }

    suspend fun loadExpertDetail(expertId: String){
        val expertDetailParams = ApiService.params().apply {
            set("mp_id",expertId)
        }
        val response = RetrofitBuilder.apiService.getExpertDetail(expertDetailParams)
        if(response.isSuccess()){
            // A failed response leaves the previous value in place; a successful one with null
            // data throws here.
            _expertDetail.value = response.data!!
        }
    }
}
