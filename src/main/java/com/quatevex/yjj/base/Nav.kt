/*
 * Defines the app's bottom navigation: four fixed destinations, each pairing a route string with a
 * label string resource and a drawable icon, plus one shared observable holding the selected
 * destination.
 */
package com.quatevex.yjj.base

import androidx.compose.runtime.mutableStateOf
import com.quatevex.yjj.R

object Nav {

    /**
     * Starts on Home; because it is Compose state held in a singleton, assigning it recomposes
     * every composable that reads it.
     */
    val bottomNavRoute = mutableStateOf<BottomNavScreen>(BottomNavScreen.HomeBottomNavScreen)

    sealed class BottomNavScreen(val route: String, val resourceId: Int, val icon: Int) {

        object HomeBottomNavScreen :
            BottomNavScreen(route = "home", resourceId = R.string.home, icon = R.drawable.yjj_home)

        object KnowledgeBottomNavScreen :
            BottomNavScreen(
                route = "knowledge",
                resourceId = R.string.knowledge,
                icon = R.drawable.yjj_knowledge
            )

        object ExpertBottomNavScreen :
            BottomNavScreen(
                route = "expert",
                resourceId = R.string.expert,
                icon = R.drawable.yjj_expert
            )

        object MyBottomNavScreen :
            BottomNavScreen(route = "my", resourceId = R.string.my, icon = R.drawable.yjj_my)

    }

}
