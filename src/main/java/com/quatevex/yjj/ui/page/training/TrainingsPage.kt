/*
 * Shows the training list screen: a top bar whose back action pops the navigation stack, over a
 * swipe-refresh list fed by TrainingViewModel's paged flow. Each row is followed by a thin divider
 * and opens that training's detail route on click.
 */
package com.quatevex.yjj.ui.page.training

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems

import com.quatevex.yjj.ui.page.BaseScreen
import com.quatevex.yjj.ui.view.SwipeRefreshContent
import com.quatevex.yjj.ui.view.TrainingItem
import com.quatevex.yjj.ui.view.YJJTopAppBar

@Composable
fun TrainingsPage(navHostController: NavHostController) {

    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so cached pages
    // survive recomposition.
    val trainingViewModel = viewModel<TrainingViewModel>()
    val pager = trainingViewModel.trainingList.collectAsLazyPagingItems()

    BaseScreen {
        YJJTopAppBar("应急培训", Color(0xFF111111), onBack = { navHostController.popBackStack() })

        SwipeRefreshContent(
            viewModel = trainingViewModel,
            lazyPagingItems = pager,
            itemContent = { _, data ->
                TrainingItem(data) {
                    // The route is built from the item id, so id 12 gives training/12; it must
                    // match a destination in the nav graph.
                    navHostController.navigate("training/${data.id}")
                }

                Divider(color = Color(0xFFE5E5E5), thickness = 0.5.dp)
            }
        )
    }
}
