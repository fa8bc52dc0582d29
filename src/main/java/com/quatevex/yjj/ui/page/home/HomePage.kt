/*
 * Builds the home screen: a channel tab bar over a horizontal pager, where each page shows a
 * swipe-to-refresh article list. The first page also shows a banner and a shortcut menu row at the
 * top. All data comes from HomeViewModel flows. The tab bar and the pager share one pager state,
 * and each page change updates the model's current nav and reloads the single paged article list.
 * A spinner fills the screen until the nav list has items.
 */
package com.quatevex.yjj.ui.page.home

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.insets.statusBarsHeight
import com.google.accompanist.pager.HorizontalPager
import com.quatevex.yjj.R
import com.quatevex.yjj.Utils
import com.quatevex.yjj.data.TopMenu
import com.quatevex.yjj.ui.ChannelNavBarView
import com.quatevex.yjj.ui.view.ArticleRow
import com.quatevex.yjj.ui.view.BannerView
import com.quatevex.yjj.ui.view.LineDivider
import com.quatevex.yjj.ui.view.SwipeRefreshContent
import kotlinx.coroutines.flow.collect

@Composable
fun HomePage(navController: NavHostController) {

    val context = LocalContext.current
    val model = viewModel<HomeViewModel>()
    val pagerState by model.pagerState.collectAsState()
    val navs by model.navs.collectAsState()
    // Kept as a State object rather than unwrapped, because BannerView takes the State itself.
    val banners = model.banners.collectAsState()
    val menus by model.menus.collectAsState()
    // One paged list serves every pager page, so switching channels must refresh it rather than
    // load a new list.
    val articles = model.loadArticles.collectAsLazyPagingItems()

    Utils.StatusBar()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A white spacer with the status bar's height keeps the content below the status bar.
        Spacer(Modifier.fillMaxWidth().statusBarsHeight().background(Color.White))
        if (navs.isNotEmpty()) {
            // The tab bar and the pager use the same pagerState, so tapping a tab and swiping stay
            // in step. The trailing lambda only shows a toast for the "more channels" button.
            ChannelNavBarView(
                navs, pagerState
            ) { Toast.makeText(context, "click more channel menu", Toast.LENGTH_SHORT).show() }

            // Switch the article feed to the channel of the newly selected page
            LaunchedEffect(pagerState) {
                // snapshotFlow emits the starting page and then each change of currentPage, so the
                // first channel also triggers an update and a refresh. The effect is keyed on
                // pagerState, so a new pager state restarts this collector.
                snapshotFlow { pagerState.currentPage }.collect {
                    model.updateCurrentNav(navs[pagerState.currentPage])
                    articles.refresh()
                }
            }

            // The page count equals navs.size. Each page looks up its own scroll state in
            // model.lazyListStateList, so that list needs at least that many entries.
            HorizontalPager(
                count = navs.size,
                state = pagerState,
            ) { page ->
                SwipeRefreshContent(
                    model,
                    articles,
                    listState = model.lazyListStateList[page],
                    header = { if (page == 0) {
                        // Tapping a banner opens the article detail route, using the banner item's
                        // value as the id.
                        item {  BannerView(banners) { navController.navigate("articleDetail/${it.value}") }  }
                        item { TopMenu(menus){
                            // Menus are told apart by their string resource id. Any menu not
                            // listed here does nothing when tapped.
                            when(it.resName){
                                R.string.yjj_act->navController.navigate("acts")
                                R.string.yjj_live ->navController.navigate("lives")
                                R.string.yjj_training-> navController.navigate("trainings")
                                else ->{}
                            }
                        }
                            // The divider is emitted in the same list item as the menu row, so the
                            // two scroll together.
                            LineDivider() } } }
                ,
                ) { _, value ->
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                        // Tapping a row opens the detail route for that article's id.
                        ArticleRow(value) {
                            navController.navigate("articleDetail/${value.id}")
                        }
                        LineDivider() }
                }
            }
        } else {
            Box(modifier = Modifier
                .fillMaxSize()
                . background(Color.White),contentAlignment = Alignment.Center){
                CircularProgressIndicator()
            }
        }

    }
}

/**
 * Lays out the menu entries as equal-weight cells in one row. Each cell is 84dp tall, with an
 * icon, a 10dp gap and a label, and reports its entry when tapped.
 */
@Composable
fun TopMenu(menus:List<TopMenu>,onClick: (TopMenu) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(),horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top) {
        menus.forEach { channelMenu ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(84.dp)
                    .clickable { onClick(channelMenu)},
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // No content description is given, so the icon is decorative. The text label below
                // carries the meaning.
                Image(painter = painterResource(id = channelMenu.resDrawable), contentDescription = null)
                Spacer(
                    modifier = Modifier.height(10.dp)
                )
                Text(
                    text = stringResource(id = channelMenu.resName),
                    color = Color(0xFF2C2C2C),
                    fontSize = 12.sp
                )
            }
        }
    }
}
