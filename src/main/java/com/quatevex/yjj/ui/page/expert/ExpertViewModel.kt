/*
 * Keeps the expert list screen's state as flows: categories fetched once at creation, the chosen
 * first-level index, second-level name and tag id, a float for the right tag area, and paged
 * experts. The UI writes through the update methods and reads the flows back. Paged data comes
 * either from the shared stream, which reads the current tag id, or from loadExperts with a fixed
 * id.
 */
package com.quatevex.yjj.ui.page.expert

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.quatevex.yjj.PAGER_SIZE
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Expert
import com.quatevex.yjj.data.ExpertCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

const val HEIGHT = 0.25f
const val HEIGHT_NO_LIMIT = 1f

class ExpertViewModel : ViewModel() {
    /**
     * Held in the view model so the list's scroll position survives recomposition and
     * configuration changes.
     */
    val lazyListState = LazyListState()

    private val _oneLevels = MutableStateFlow<List<ExpertCategory>>(emptyList())
    val oneLevels: MutableStateFlow<List<ExpertCategory>> = _oneLevels

    private val _selectOneLevel = MutableStateFlow(0)
    val selectOneLevel: MutableStateFlow<Int> = _selectOneLevel

    private val _selectTwoLevelName = MutableStateFlow("")
    val selectTwoLevelName: MutableStateFlow<String> = _selectTwoLevelName

    private val _tagIdState = MutableStateFlow("")
    val tagIdState: MutableStateFlow<String> = _tagIdState

    private val _rightTagExpandState = MutableStateFlow(HEIGHT)
    val rightTagExpandState: MutableStateFlow<Float> = _rightTagExpandState

    // Each new paging source reads the currently selected tag id.
    private val _experts = Pager(
        config = PagingConfig(pageSize = PAGER_SIZE, prefetchDistance = PAGER_SIZE, initialLoadSize = PAGER_SIZE),
        pagingSourceFactory = { ExpertPageSource(_tagIdState.value) }
    ).flow.cachedIn(viewModelScope)
    /**
     * Changing the tag id alone does not reload this stream. The new id is picked up only when
     * paging creates a new source, such as after a refresh.
     */
    val experts: Flow<PagingData<Expert>>
        get() = _experts


    init {
        // Load the first-level expert categories.
        viewModelScope.launch(Dispatchers.IO) {
            // Any failure, including a success response without data, is only logged and leaves
            // oneLevels as an empty list.
            try {
                val response = RetrofitBuilder.apiService.getExpertCategories()

                if (response.isSuccess()) {
                    _oneLevels.value = response.data!!
                }
            } catch (e: Exception) {
                Log.d("hb", "ExpertViewModel Exception: ${e.message}")
            }
        }
    }

    fun updateSelectOneLevel(index: Int) {
        _selectOneLevel.value = index
    }

    fun updateSelectTwoLevelName(name: String) {
        _selectTwoLevelName.value = name
    }

    fun updateSelectTagId(tagId: String) {
        _tagIdState.value = tagId
    }

    fun updateRightTagExpandState(value: Float) {
        _rightTagExpandState.value = value
    }

    /**
     * Each call builds a new Pager bound to this tagId. Callers should keep the returned flow
     * rather than calling this on every recomposition.
     */
    fun loadExperts(tagId: String): Flow<PagingData<Expert>> {
        return Pager(
            config = PagingConfig(pageSize = PAGER_SIZE, prefetchDistance = PAGER_SIZE, initialLoadSize = PAGER_SIZE),
            pagingSourceFactory = { ExpertPageSource(tagId) }
        ).flow.cachedIn(viewModelScope)
    }

}
