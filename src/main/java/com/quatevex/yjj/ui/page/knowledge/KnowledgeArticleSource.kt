/*
 * Fetches one page of knowledge articles. Each request starts from the common parameters returned
 * by ApiService.params(), adds the process id, tag id and page number as strings, and calls the
 * article-list endpoint.
 */
package com.quatevex.yjj.ui.page.knowledge

import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Article
import com.quatevex.yjj.pagersource.BasePageSource

class KnowledgeArticleSource(
    val processId: String,
    val tagId: String,
) : BasePageSource() {
    override suspend fun request(pageNumber: Int): Response<List<Article>> {
        val params = ApiService.params()
        params["process_id"] = processId
        params["tag_id"] = tagId
        params["page"] = pageNumber.toString()
        return RetrofitBuilder.apiService.getKnowledgeArticleList(params)
    }
}
