/*
 * Click handler that opens the modal bottom sheet by launching a ShowSheetCoroutine in the given
 * scope.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowSheetClick(
    private val scope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?,
    private val showSheetState: MutableState<Int>,
    private val state: ModalBottomSheetState,
):Function0<Unit>{

    override fun invoke() {
        // A coroutine is needed because showing the sheet suspends; each click launches its own.
        scope.launch(block = ShowSheetCoroutine(keyboardController,showSheetState,state))
    }

}
