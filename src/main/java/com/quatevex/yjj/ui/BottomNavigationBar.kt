/*
 * Draws a white bottom navigation bar with one item per entry in items, highlighting the item
 * whose route equals the current route. Each item keeps its own Animatable vertical offset, which
 * an effect re-runs whenever the route changes. Clicking an unselected item stores it in
 * Nav.bottomNavRoute and navigates, popping to the graph's start destination with saveState and
 * restoreState.
 */
package com.quatevex.yjj.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.quatevex.yjj.currentRoute
import com.quatevex.yjj.base.Nav

/**
 * The order of this list is the left-to-right order of the bar's items.
 */
val items = listOf(
    Nav.BottomNavScreen.HomeBottomNavScreen,
    Nav.BottomNavScreen.KnowledgeBottomNavScreen,
    Nav.BottomNavScreen.ExpertBottomNavScreen,
    Nav.BottomNavScreen.MyBottomNavScreen,
)

@Composable
fun BottomNavigationBar(navController: NavHostController) {
    // Compared with each item's route for selection, colour and offset, and used as the key of
    // every item's effect.
    val currentRoute = currentRoute(navController = navController)

    BottomNavigation(
        backgroundColor = Color.White,
        elevation = 10.dp,
        content = {
            items.forEach { screen ->

                val offsetY = remember {
                    // Starts at 0, so the icon sits level until the first effect runs.
                    Animatable(0f)
                }
                // Because the key is currentRoute, the animation restarts on each route change.
                // Negative offsets move the icon upward, so the selected icon rises 6 dp and the
                // others settle 2 dp up.
                LaunchedEffect(key1 = currentRoute) {
                    if (screen.route == currentRoute) {
                        offsetY.animateTo(targetValue = -6f)
                    } else {
                        offsetY.animateTo(targetValue = -2f)

                    }
                }

                BottomNavigationItem(
                    selected = currentRoute == screen.route,
                    onClick = {
                        if (currentRoute == screen.route) {
                            // Tapping the tab that is already selected neither updates the state
                            // nor navigates.
                            return@BottomNavigationItem
                        }
                        Nav.bottomNavRoute.value = screen
                        navController.navigate(screen.route) {
                            // Pops everything above the start destination, so switching tabs does
                            // not grow the back stack. saveState keeps the state of the popped
                            // destinations.
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            // launchSingleTop prevents a second copy of the target on top, and
                            // restoreState brings back the target tab's saved state.
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    icon = {
                        Icon(
                            painter = painterResource(screen.icon),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .offset(y = offsetY.value.dp)
                        )
                    },
                    label = {
                        Text(
                            text = stringResource(id = screen.resourceId),
                            modifier = Modifier.fillMaxHeight(0.5f),
                            fontSize = 10.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    },
                    selectedContentColor = Color.Red,
                    unselectedContentColor = Color.Black.copy(0.4f)
                )

            }

        }
    )
}
