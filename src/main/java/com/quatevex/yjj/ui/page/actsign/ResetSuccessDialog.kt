/*
 * A click handler written as a function object, which sets the shared showSuccessDialog flag to
 * false on each call.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

internal class ResetSuccessDialog(
    val showSuccessDialog: MutableState<Boolean>
):() -> Unit{
    override fun invoke() {
        showSuccessDialog.value = false
    }

}
