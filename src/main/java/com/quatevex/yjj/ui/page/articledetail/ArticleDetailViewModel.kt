/*
 * Loads one article's detail in the background as soon as the view model is created, and exposes
 * it as a state flow that starts as an empty ArticleDetail. The article id is read from the saved
 * state and added to the shared request parameters, and a successful response replaces the flow's
 * value once.
 */
package com.quatevex.yjj.ui.page.articledetail

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.ArticleDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ArticleDetailViewModel(stateHandle: SavedStateHandle) : ViewModel() {

    private val _articleDetail: MutableStateFlow<ArticleDetail> =
        MutableStateFlow(ArticleDetail())
    val articleDetail = _articleDetail

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val params = ApiService.params()
            // Without an articleId entry, the request is still sent, just without article_id.
            stateHandle.get<String>("articleId")?.let { params["article_id"] = it }
            // On failure, or when the request itself fails, the flow keeps the empty
            // ArticleDetail it started with; no error is surfaced.
            try {
                val response =
                    RetrofitBuilder.apiService.getArticleDetail(params)
                if (response.isSuccess()) _articleDetail.value = response.data!!
            } catch (e: Exception) {
                Log.d("hb", "ArticleDetailViewModel Exception: ${e.message}")
            }
        }
    }
}
