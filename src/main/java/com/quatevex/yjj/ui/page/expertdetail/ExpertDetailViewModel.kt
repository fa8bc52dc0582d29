package com.quatevex.yjj.ui.page.expertdetail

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
            // the key is absent nothing is requested and the flow keeps the empty Expert.
            stateHandle.get<String>("userId")?.let {
                loadExpertDetail(it)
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
