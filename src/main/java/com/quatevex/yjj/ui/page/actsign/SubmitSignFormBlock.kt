package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState


import kotlinx.coroutines.CoroutineScope

/**
 * Sends the form to the view model and opens the success dialog on success. Every field is read
 * when the coroutine runs, not when it is created.
 */
internal class SubmitSignFormBlock(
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
    private val showSuccessDialog: MutableState<Boolean>
):suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Sex and birthday are sent as strings: sex as the decimal Int, birthday through
        // DateState's toString. birthday.value is read at this point, so the date picked last is
        // the one sent.
        val response = viewModel.submitSignForm(
            name.value,
            mobile.value,
            code.value,
            company.value,
            position.value,
            cityState.value,
            sex.value.toString(),
            birthday.value.toString(),
            department.value,
            industry.value,
            address.value,
            email.value,
            attr.value
        )
        // Only success changes UI state. On failure the error is only printed, and the form stays
        // as it was.
        if(response.isSuccess()){
            println("submit success!")
            showSuccessDialog.value = true
        }else{
            println("submit error=${response.errstr}")

        }
    }

}
