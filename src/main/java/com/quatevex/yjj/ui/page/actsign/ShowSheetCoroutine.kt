/*
 * Hides the soft keyboard, sets showSheetState, then shows the bottom sheet, in that order.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlinx.coroutines.CoroutineScope

internal class ShowSheetCoroutine(
    private val keyboardController: SoftwareKeyboardController?,
    private val showSheetState:MutableState<Int>,
    private val state: ModalBottomSheetState,
):suspend (CoroutineScope) -> Unit{

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Skipped when no keyboard controller is available.
        keyboardController?.hide()
        // Set before show() so anything reading showSheetState sees the new value when the sheet
        // opens.
        showSheetState.value = 2
        state.show()
    }

}
