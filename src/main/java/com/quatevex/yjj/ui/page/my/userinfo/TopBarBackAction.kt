/*
 * Writes the stored avatar and name into the previous entry's saved state, then navigates back.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.navigation.NavHostController
import com.quatevex.yjj.Utils

class TopBarBackAction(private val navHostController: NavHostController) : () -> Unit {
    override fun invoke() {
        // With no previous entry, both writes are skipped.
        navHostController.previousBackStackEntry?.savedStateHandle?.set("userIcon", Utils.getUserAvatar())
        navHostController.previousBackStackEntry?.savedStateHandle?.set("userName", Utils.getUserName())
        navHostController.popBackStack()
    }
}
