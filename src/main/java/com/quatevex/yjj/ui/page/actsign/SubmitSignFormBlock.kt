package com.quatevex.yjj.ui.page.actsign

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.quatevex.yjj.api.Response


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
    private val showSuccessDialog: MutableState<Boolean>,
    private val context: Context
):suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Sex and birthday are sent as strings: sex as the decimal Int, birthday through
        // DateState's toString. birthday.value is read at this point, so the date picked last is
        // the one sent.
        // A request that fails outright is shown like a rejected form.
        val response = Response.of {
            viewModel.submitSignForm(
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
        }
        // Success opens the dialog. On failure the server's message is shown, and the form stays
        // as it was.
        if(response.isSuccess()){
            println("submit success!")
            showSuccessDialog.value = true
        }else{
            println("submit error=${response.errstr}")
            Toast.makeText(context, "报名失败：${response.errstr}", Toast.LENGTH_SHORT).show()

        }
    }

}
