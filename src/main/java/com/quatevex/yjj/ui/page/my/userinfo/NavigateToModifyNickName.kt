/*
 * Click callback that navigates the given NavHostController to the "nickName" route each time it
 * is invoked.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.navigation.NavHostController

private class NavigateToModifyNickName(private val controller:NavHostController) : () -> Unit {
    override fun invoke() {
        controller.navigate(route = "nickName")
    }
}
