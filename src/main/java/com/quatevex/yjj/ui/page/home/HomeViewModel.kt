/*
 * Holds the home screen state: the channel list with one scroll state per channel, the banners, a
 * fixed three-item top menu, the selected channel and a cached paged article flow. On creation it
 * fetches channels and banners in parallel on the IO dispatcher and publishes each one only if its
 * response succeeds. Any exception is only logged. The pager builds a new ArticlePageSource from
 * currentNav each time it needs a paging source. So updateCurrentNav affects only sources created
 * after it, such as those made on a later refresh.
 */
package com.quatevex.yjj.ui.page.home

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.quatevex.yjj.PAGER_SIZE
import com.quatevex.yjj.R
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.Article
import com.quatevex.yjj.data.BannerData
import com.quatevex.yjj.data.NavChannel
import com.quatevex.yjj.data.TopMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

//首页推荐栏目ID
private const val RECOMMEND_ID = "-1"

class HomeViewModel(stateHandle: SavedStateHandle): ViewModel() {

    //导航栏滚动状态列表
    var lazyListStateList: MutableList<LazyListState> = ArrayList()
    //导航栏导航
    private val _navs = MutableStateFlow(emptyList<NavChannel>())
    val navs: StateFlow<List<NavChannel>> = _navs

    //分页item切换状态
    @ExperimentalPagerApi
    private val _pagerState = MutableStateFlow(PagerState())
    @ExperimentalPagerApi
    val pagerState: StateFlow<PagerState> = _pagerState

    //初始状态为首页推荐栏目,默认文章列表选择首页推荐栏目
    private val _currentNav = MutableStateFlow(NavChannel(RECOMMEND_ID, "推荐"))
    val currentNav = _currentNav

    //加载文章
    private val _loadArticles: Flow<PagingData<Article>> = Pager(
        PagingConfig(
            pageSize = PAGER_SIZE,
            prefetchDistance = PAGER_SIZE,
            initialLoadSize = PAGER_SIZE),
        pagingSourceFactory = {
            if (RECOMMEND_ID == currentNav.value.id){
                //首页推荐栏目文章
                ArticlePageSource(ArticlePageSource.TYPE_HOME_NAV_RECOMMEND)
            }else{
                //其它栏目文章
                ArticlePageSource(ArticlePageSource.TYPE_HOME_NAV_CHANNEL, currentNav.value.id)
            }
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * The pager flow is cached in viewModelScope, so collectors that arrive later share the pages
     * already loaded instead of starting again from the first page.
     */
    val loadArticles: Flow<PagingData<Article>>
        get() = _loadArticles


    //BANNER广告
    private val _banners = MutableStateFlow<List<BannerData>>(ArrayList())
    val banners: StateFlow<List<BannerData>> = _banners

    //顶部菜单
    private val _menus = MutableStateFlow<List<TopMenu>>(arrayListOf(
        TopMenu(R.string.yjj_live, R.drawable.yjj_live),
        TopMenu(R.string.yjj_act, R.drawable.yjj_act),
        TopMenu(R.string.yjj_training, R.drawable.yjj_training)
    ))
    val menus: StateFlow<List<TopMenu>> = _menus

    init {
        Log.d("hb",": home view model")
        //获取导航和BANNER
        viewModelScope.launch{
            try {
                //获取导航和BANNER广告
                val resp = awaitAll(
                    async(Dispatchers.IO){
                        RetrofitBuilder.apiService.getNav()
                    },
                    async(Dispatchers.IO){
                        RetrofitBuilder.apiService.getBanner()
                    }
                )
                // awaitAll returns results in the order the async blocks were given, so index 0 is
                // the nav response and index 1 is the banner response.
                val navResp = resp[0] as Response<List<NavChannel>>
                if(navResp.isSuccess()){
                    val navs = navResp.data!!
                    //请求到的导航栏列表
                    for(i in 0 until navs.size){
                        //根据导航栏的大小,初始化同样大小的滚动状态列表
                        lazyListStateList.add(LazyListState())
                    }
                    // The scroll states are added before navs is published, so lazyListStateList
                    // already has one entry per channel index when observers see the list. For
                    // example, 5 channels add 5 LazyListState objects.
                    _navs.value = navs
                }

                val bannerResp = resp[1] as Response<List<BannerData>>
                if(bannerResp.isSuccess()){
                    _banners.value = bannerResp.data!!
                }
            }catch (e: Exception){
                // If either request throws, awaitAll throws before either response is read, so
                // both navs and banners keep their empty initial values.
                Log.d("hb",e.message ?: "没有异常信息")
            }
        }
    }
    /**
     * This sets only the selected channel; the article flow reads it the next time the paging
     * source factory runs.
     */
    fun updateCurrentNav(nav: NavChannel){
        _currentNav.value = nav
    }
}
