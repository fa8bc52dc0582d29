/*
 * Submit button handler: it launches SubmitSignFormBlock in the view model's scope, handing it the
 * view model, every field's MutableState, the success-dialog flag and a Context for messages.
 */
package com.quatevex.yjj.ui.page.actsign

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope


import kotlinx.coroutines.launch

internal class SubmitClick(
    private val viewModel: ActSignViewModel,
    private val name: MutableState<String>,
    private val mobile: MutableState<String>,
    private val code: MutableState<String>,
    private val company: MutableState<String>,
    private val position: MutableState<String>,
    private val cityState: MutableState<CityState>,
    private val sex:MutableState<Int>,
    private val birthday: MutableState<DateState>,
    private val department: MutableState<String>,
    private val industry: MutableState<String>,
    private val address: MutableState<String>,
    private val email: MutableState<String>,
    private val attr: MutableState<String>,
    private val showSuccessDialog: MutableState<Boolean>,
    private val context: Context
):Function0<Unit>{
    override fun invoke() {
        // viewModelScope lets the request outlive the composable that was clicked and cancels it
        // when the view model is cleared. The states, not their values, are passed, so the fields
        // are read when the block runs, and each tap starts a separate submission.
        viewModel.viewModelScope.launch(
            block = SubmitSignFormBlock(
                viewModel,
                name,
                mobile,
                code,
                company,
                position,
                cityState,
                sex,
                birthday,
                department,
                industry,
                address,
                email,
                attr,
                showSuccessDialog,
                context
            )
        )
    }

}
