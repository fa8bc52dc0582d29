/*
 * Renders the activity list screen. Acts come from the view model's paged flow and are shown in a
 * swipe-refresh list, with a thin divider under each row. Tapping a row navigates to the route
 * "act/{id}", and the back arrow pops the navigation stack.
 */
package com.quatevex.yjj.ui.page.act

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.quatevex.yjj.ui.page.BaseScreen
import com.quatevex.yjj.ui.view.ActItem
import com.quatevex.yjj.ui.view.SwipeRefreshContent
import com.quatevex.yjj.ui.view.YJJTopAppBar

@Composable
fun ActsPage(navHostController: NavHostController) {
    val viewModel: ActViewModel = viewModel()
    // The flow is cached in the view model, so recomposition reuses pages already loaded instead
    // of restarting from the first page.
    val actList = viewModel.actList.collectAsLazyPagingItems()

    BaseScreen {
        YJJTopAppBar(title = "活动", titleColor = Color(0xFF111111), onBack = { navHostController.popBackStack() })
        SwipeRefreshContent(viewModel = viewModel, lazyPagingItems = actList, itemContent = { _, item ->
            ActItem(item, clickItem = {
                navHostController.navigate("act/${item.id}")
            })
            Divider(
                color = Color(0xFFE5E5E5),
                thickness = 0.5.dp,
            )
        })
    }
}
