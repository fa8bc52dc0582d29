/*
 * Loads one page of articles for the paging source and picks the endpoint by requestType: the
 * recommended list, or one channel's list. The page number is always sent as the string parameter
 * "page".
 */
package com.quatevex.yjj.ui.page.home

import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Article
import com.quatevex.yjj.pagersource.BasePageSource

class ArticlePageSource(val requestType: Int, val navChannelId: String? = null): BasePageSource() {

    companion object{
        const val TYPE_HOME_NAV_RECOMMEND = -1 //首页推荐
        const val TYPE_HOME_NAV_CHANNEL = 0 //其它文章
    }

    override suspend fun request(pageNumber: Int): Response<List<Article>> {
        val params = ApiService.params().apply {
            this["page"] = pageNumber.toString()
        }
        //首页推荐
        if(TYPE_HOME_NAV_RECOMMEND == requestType){
            return RetrofitBuilder.apiService.getArticles(params)
        }
        //其它栏目文章
        params["ch_id"] = navChannelId!!
        // Every requestType except TYPE_HOME_NAV_RECOMMEND reaches this call, so navChannelId must
        // be non-null here or the !! above throws.
        return RetrofitBuilder.apiService.getChannelArticles(params)
    }
}
