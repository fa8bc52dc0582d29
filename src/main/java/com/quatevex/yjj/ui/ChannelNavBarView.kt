/*
 * Shows a horizontally scrollable row of channel names kept in step with an accompanist
 * PagerState, with a small red bar under the selected name. The pager's current page picks which
 * tab is black and larger; tapping another tab animates the pager to that page. The bar's position
 * comes from mypagerTabIndicatorOffset, which reads the measured tab positions and the pager's
 * scroll progress on each recomposition, so the bar slides between tabs while the user swipes.
 * moreChannelMenu is accepted but not used here.
 */
package com.quatevex.yjj.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.TabPosition
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.PagerState
import com.quatevex.yjj.data.NavChannel
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

@Composable
fun ChannelNavBarView(
    pages: List<NavChannel>,
    pagerState: PagerState,
    moreChannelMenu: () -> Unit
) {

    // Scope bound to this composable, needed because animateScrollToPage is a suspend call started
    // from a click.
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.background(Color.White)) {
        // Passing currentPage as selectedTabIndex lets ScrollableTabRow scroll the chosen tab into
        // view.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.padding(vertical = 10.dp, horizontal = 0.dp),
            backgroundColor = Color.White,
            contentColor = Color.Black,
            edgePadding = 4.dp,
            indicator = {
                Box(
                    Modifier
                        .mypagerTabIndicatorOffset(24.dp, pagerState, it)
                        .width(18.dp)
                        .clip(RoundedCornerShape(2.dp)) // 做成圆角指示器
                        .height(4.dp)
                        .background(Color(0xffEA3223))
                )
            },
            divider = {},
            tabs = {

                pages.forEachIndexed { index, channel ->


                    Text(
                        text = channel.name,
                        modifier = Modifier.clickable {
                            // Tapping the tab that is already selected starts no animation.
                            if (index == pagerState.currentPage) {
                                return@clickable
                            }
                            scope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        }
                            .background(Color.White)
                            .padding(8.dp),
                        color = if (index == pagerState.currentPage) {
                            // The selected tab is also drawn at 18sp against 15sp for the rest.
                            Color.Black
                        } else {
                            Color(0xff323232)
                        },
                        fontSize = if (pagerState.currentPage == index) 18.sp else 15.sp
                    )
                }
            }
        )
    }
}

fun Modifier.mypagerTabIndicatorOffset(
    indicatorWidth: Dp,
    pagerState: PagerState,
    tabPositions: List<TabPosition>
): Modifier =
    composed {
        // If there are no pages, nothing to show
        if (pagerState.pageCount == 0) return@composed this
        // currentPage is capped at the last tab index, so a pager with more pages than tabs does
        // not read past the list.
        val currentTabPosition = tabPositions[minOf(tabPositions.lastIndex, pagerState.currentPage)]

        // Null when the target page has no tab; the bar then stays under the current tab.
        val nextTab = tabPositions.getOrNull(pagerState.targetPage)
        // Inset that centres the bar inside its tab, e.g. an 80dp tab with a 24dp bar gives (80 −
        // 24) / 2 = 28dp.
        val mOffset = ((currentTabPosition.right - currentTabPosition.left) - indicatorWidth) / 2f

        val indicatorOffset: Dp = if (nextTab != null) {
            // Scroll progress spread over the page distance, e.g. offset 0.6 toward a tab 2 pages
            // away gives 0.3; maxOf(…, 1) avoids dividing by zero when target equals current.
            val fraction = pagerState.currentPageOffset.absoluteValue / maxOf((pagerState.targetPage - pagerState.currentPage).absoluteValue, 1)
            lerp(currentTabPosition.left + mOffset, nextTab.left + mOffset, fraction)
        } else {
            currentTabPosition.left + mOffset
        }
        // Anchors the bar at the row's bottom-left, then shifts it right by the computed offset.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorOffset)
            .width(indicatorWidth)
    }
