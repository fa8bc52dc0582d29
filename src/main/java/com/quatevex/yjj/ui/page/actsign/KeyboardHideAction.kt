/*
 * No-argument callback that hides the soft keyboard when a controller is present.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * 隐藏键盘
 */
@ExperimentalComposeUiApi
class KeyboardHideAction(private val keyboardController: SoftwareKeyboardController?) : () -> Unit {
    override fun invoke() {
        // When the controller is null, this call does nothing.
        keyboardController?.hide()
    }

}
