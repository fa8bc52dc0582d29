/*
 * Holds the knowledge page's state: open flags, labels and indexes for two filter dropdowns, the
 * selected process and event ids, banners, two tag trees and a paged article list. The two ids are
 * merged into filterCondition, which the article pager reads each time it builds a new source.
 * Banners and tags are fetched once, when the ViewModel is created, and each result is published
 * through its own MutableStateFlow.
 */
package com.quatevex.yjj.ui.page.knowledge

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.quatevex.yjj.PAGER_SIZE
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Article
import com.quatevex.yjj.data.BannerData
import com.quatevex.yjj.data.KnowledgeConditionParams
import com.quatevex.yjj.data.KnowledgeFilterData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class KnowledgeViewModel : ViewModel() {
    /**
     * Keeping the list state here lets the scroll position outlive the composable that shows it,
     * for as long as this ViewModel lives.
     */
    val lazyListState = LazyListState()

    //region 筛选浮层展开状态管理
    private var _expandedLeft = MutableStateFlow(false)  // 左侧筛选展开状态
    val expandedLeft = _expandedLeft
    private var _expandedRight = MutableStateFlow(false)  // 右侧筛选展开状态
    val expandedRight = _expandedRight
    fun updateLeftExpand(isExpand: Boolean) {
        _expandedLeft.value = isExpand
    }
    fun updateRightExpand(isExpand: Boolean) {
        _expandedRight.value = isExpand
    }
    //endregion

    //region 筛选浮层选中文本管理
    private var _selectedTextLeft = MutableStateFlow("应急管理流程")  // 左侧筛选选中文本
    val selectedTextLeft = _selectedTextLeft
    private var _selectedTextRight = MutableStateFlow("突发事件分类")  // 右侧筛选选中文本
    val selectedTextRight = _selectedTextRight
    fun updateLeftSelectedText(name: String) {
        _selectedTextLeft.value = name
    }
    fun updateRightSelectedText(name: String) {
        _selectedTextRight.value = name
    }
    //endregion

    //region 筛选浮层选中index管理
    private var _selectedIndexLeft = MutableStateFlow(0)  // 左侧筛选选中index
    /**
     * The indexes start at 0 and are stored separately from the selected text, so a caller that
     * changes a selection has to update both.
     */
    val selectedIndexLeft = _selectedIndexLeft
    private var _selectedIndexRight = MutableStateFlow(0)  // 右侧筛选选中index
    val selectedIndexRight = _selectedIndexRight
    fun updateSelectIndexLeft(index: Int) {
        _selectedIndexLeft.value = index
    }
    fun updateSelectIndexRight(index: Int) {
        _selectedIndexRight.value = index
    }
    //endregion

    //region 页面筛选条件数据管理
    private val _processState = MutableStateFlow("0")
    /**
     * This value becomes process_id, and eventState becomes tag_id. Both start as "0", which
     * matches filterCondition's initial value.
     */
    val processState = _processState
    fun updateProcessState(value: String) {
        _processState.value = value
    }
    private val _eventState = MutableStateFlow("0")
    val eventState = _eventState
    fun updateEventState(value: String) {
        _eventState.value = value
    }
    /**
     * With WhileSubscribed, the combine runs only while something collects filterCondition.
     * Without a collector, its value stays at the last pair, so after updateProcessState("5") a
     * refresh could still request process_id "0".
     */
    val filterCondition:StateFlow<KnowledgeConditionParams> = combine(processState, eventState) { processState, eventState ->
        KnowledgeConditionParams(processState, eventState)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = KnowledgeConditionParams("0", "0")
    )
    //endregion

    private val _banners = MutableStateFlow<List<BannerData>>(ArrayList())
    val banners = _banners

    private val _processTags = MutableStateFlow<List<KnowledgeFilterData>>(ArrayList())
    val processTags = _processTags

    private val _eventTags = MutableStateFlow<List<KnowledgeFilterData>>(ArrayList())
    val eventTags = _eventTags

    /**
     * The pager reads filterCondition.value only when it creates a new source, so changing process
     * or tag takes effect after the paging data is refreshed, not on its own. Page size, prefetch
     * distance and first load are all PAGER_SIZE.
     */
    val loadArticles: Flow<PagingData<Article>> =
        Pager(
            config = PagingConfig(pageSize = PAGER_SIZE, prefetchDistance = PAGER_SIZE, initialLoadSize = PAGER_SIZE),
            pagingSourceFactory = { KnowledgeArticleSource(filterCondition.value.processId, filterCondition.value.tagId) }
        ).flow.cachedIn(viewModelScope)

    init {
        // The three requests run one after another. Any exception skips the rest, so the later
        // flows keep their empty lists. A response that is not a success only skips its own
        // assignment.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val banners: Response<List<BannerData>> = RetrofitBuilder.apiService.getLibraryBanner()
                if (banners.isSuccess()) {
                    // This throws when a successful response has null data. The catch below
                    // handles it.
                    _banners.value = banners.data!!
                }

                val processTags = RetrofitBuilder.apiService.getProcessTags()
                Log.d("hb", processTags.toString())
                if (processTags.isSuccess()) {
                    // Each child is copied with only its id and name, so the tree is two levels
                    // deep. For example, A with child B, where B has child C, becomes A[B].
                    _processTags.value = processTags.data!!.map {
                        val children = mutableListOf<KnowledgeFilterData>()
                        // A null or empty childList gives an empty children list, never null.
                        if (!it.childList.isNullOrEmpty()) {
                            it.childList?.forEach { child ->
                                children.add(KnowledgeFilterData(child.id, child.name))
                            }
                        }
                        KnowledgeFilterData(it.id, it.name, children)
                    }
                }

                val eventTags = RetrofitBuilder.apiService.getEventTags()
                if (eventTags.isSuccess()) {
                    Log.d("hb", eventTags.toString())
                    // Event tags are mapped the same way as process tags.
                    _eventTags.value = eventTags.data!!.map {
                        val children = mutableListOf<KnowledgeFilterData>()
                        if (!it.childList.isNullOrEmpty()) {
                            it.childList?.forEach { child ->
                                children.add(KnowledgeFilterData(child.id, child.name))
                            }
                        }
                        KnowledgeFilterData(it.id, it.name, children)
                    }
                }
            } catch (e: Exception) {
                // The error is only logged. Nothing retries, and flows already set keep their
                // values.
                Log.d("hb", "KnowledgeViewModel: ${e.message}")
            }
        }
    }
}
