/*
 * Wraps the Screen composable, passing it the navigation controller this object was built with.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class UserInfoPageContent constructor(
    private val navHostController: NavHostController
) {
    @Composable
    fun invoke() {
        Screen(navHostController)
    }
}
