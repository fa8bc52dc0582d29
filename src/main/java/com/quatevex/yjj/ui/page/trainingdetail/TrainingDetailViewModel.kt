/*
 * Holds a training detail page's state, keyed by the saved-state "id" argument. On creation it
 * fetches the training detail, and then its directory groups, on the IO dispatcher one after the
 * other, and publishes both through StateFlows. playerList joins the items of all groups into one
 * list. Expanded cards are tracked as a list of ids, replaced with a new list on every toggle.
 */
package com.quatevex.yjj.ui.page.trainingdetail

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.DirGroup
import com.quatevex.yjj.data.DirItem
import com.quatevex.yjj.data.TrainingDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrainingDetailViewModel(val stateHandle: SavedStateHandle) : ViewModel() {


    /**
     * LiveData backed by the saved-state "id" entry, so values set on it are stored in the handle.
     */
    val id: MutableLiveData<String> = stateHandle.getLiveData<String>("id")
    private val _detail = MutableStateFlow<TrainingDetail?>(null)
    /**
     * Exposes the same flow as _detail under its mutable type, so outside callers can also set it.
     */
    val detail: MutableStateFlow<TrainingDetail?> = _detail

    private val _cards = MutableStateFlow<List<DirGroup>>(emptyList())
    val cards: StateFlow<List<DirGroup>>
        get() = _cards

    // Snapshot of the items of all groups, flattened in order
    val playerList: StateFlow<List<DirItem>>
        get() {
            // Built anew on each read from the cards present at that moment; the returned flow is
            // a fresh one holding that snapshot, e.g. groups [a, b] and [c] give [a, b, c].
            val result = mutableListOf<DirItem>()
            _cards.value.forEach {
                result.addAll(it.itemList)
            }
            return MutableStateFlow(result)
        }

    private val _expandedCardIdsList = MutableStateFlow(listOf<String>())
    val expandedCardIdsList: StateFlow<List<String>>
        get() = _expandedCardIdsList

    fun onCardArrowClicked(cardId: String) {
        // A copy is edited and assigned so the StateFlow receives a new, unequal list and emits.
        // An id already present is removed, otherwise it is added: starting from [a], clicking a
        // gives [], and clicking a again gives [a].
        _expandedCardIdsList.value = _expandedCardIdsList.value.toMutableList().also { list ->
            if (list.contains(cardId)) {
                list.remove(cardId)
            } else {
                list.add(cardId)
            }
        }
    }

    init {
        println("TrainingDetailViewModel ${stateHandle.get<String>("id")}")
        viewModelScope.launch {
            try {
                val trainingDetailResponse = withContext(Dispatchers.IO) {
                    val params = ApiService.params()
                    // Requires an id in the saved state; a missing id throws here, the exception
                    // is caught below, and neither request is made.
                    params["id"] = stateHandle.get<String>("id")!!
                    RetrofitBuilder.apiService.getTrainingDetail(params)
                }
                if (trainingDetailResponse.isSuccess()) {
                    _detail.value = trainingDetailResponse.data
                }
                // Directory loading starts only after the detail request returns, whether or not it
                // succeeded; a request that fails outright ends the loading and leaves both as they were.
                val trainingDirResponse = withContext(Dispatchers.IO) {
                    val params = ApiService.params()
                    params["id"] = stateHandle.get<String>("id")!!
                    RetrofitBuilder.apiService.getTrainingDir(params)
                }
                if (trainingDirResponse.isSuccess()) {
                    // A successful response whose data or list is null gives an empty directory.
                    _cards.value = trainingDirResponse.data?.list ?: emptyList()
                }
            } catch (e: Exception) {
                Log.d("hb", "TrainingDetailViewModel Exception: ${e.message}")
            }
        }
    }
}
