package com.quatevex.yjj.ui.page.actsign

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 显示底部弹窗 和 隐藏键盘
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
class ShowSheetClickHandler(
    private val scope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?,
    private val showSheetState: MutableState<Int>,
    private val state: ModalBottomSheetState
) : () -> Unit {
    /**
     * Runs in a coroutine because show() suspends until the sheet finishes expanding or the
     * animation is cancelled.
     */
    override fun invoke() {
        scope.launch {
            keyboardController?.hide()
            // Set before the animation starts so the sheet content is chosen before it becomes
            // visible.
            showSheetState.value = 1
            state.show()
        }
    }

}
