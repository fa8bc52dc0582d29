/*
 * Shows the live list screen: a top bar whose back action pops the navigation stack, over a
 * refreshable list fed by LiveViewModel's paged flow.
 */
package com.quatevex.yjj.ui.page.live

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.quatevex.yjj.ui.page.BaseScreen
import com.quatevex.yjj.ui.view.LiveItem
import com.quatevex.yjj.ui.view.SwipeRefreshContent
import com.quatevex.yjj.ui.view.YJJTopAppBar

@Composable
fun LivesPage(navHostController: NavHostController) {
    val viewModel = viewModel<LiveViewModel>()
    // The cached paging flow is collected as lazy items that SwipeRefreshContent renders.
    val lazyPagingItems = viewModel.liveList.collectAsLazyPagingItems()
    BaseScreen {
        YJJTopAppBar(
            "在线直播",
            Color(0xFF111111),
            onBack = {
                navHostController.popBackStack()
            }
        )
        // Each entry is followed by a thin divider, and tapping it navigates to the route "live/"
        // plus that entry's id.
        SwipeRefreshContent(viewModel, lazyPagingItems, itemContent = { _, data ->
            LiveItem(item = data, onClick = {
                navHostController.navigate("live/${data.id}")
            })
            Divider(color = Color(0xFFE5E5E5), thickness = 0.5.dp)
        })
    }
}
