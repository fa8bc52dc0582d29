/*
 * No-argument callback that hides the soft keyboard and then navigates back one destination.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController

/**
 * 隐藏键盘 并 返回上一页
 */
@ExperimentalComposeUiApi
class KeyboardHideAndPopBackAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        // This still runs when the controller is null; only the hide step is skipped.
        navHostController.popBackStack()
    }

}
