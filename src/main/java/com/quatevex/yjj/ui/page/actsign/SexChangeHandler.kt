/*
 * Serves as the callback for a sex selection. It hides the soft keyboard, stores the chosen Int,
 * then passes checkRequired the form's field list, all the field states and a setter bound to the
 * submit-enabled flag.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.quatevex.yjj.data.FormItem

/**
 * 切换性别的时候 请求必填项验证
 */
@ExperimentalComposeUiApi
class SexChangeHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val sex: MutableState<Int>,
    private val enableSubmit: MutableState<Boolean>,
    private val formPageDatas: State<List<FormItem>>,
    private val name: MutableState<String>,
    private val mobile: MutableState<String>,
    private val code: MutableState<String>,
    private val company: MutableState<String>,
    private val position: MutableState<String>,
    private val cityState: MutableState<CityState>,
    private val industry: MutableState<String>,
    private val address: MutableState<String>,
    private val department: MutableState<String>,
    private val birthday: MutableState<DateState>,
    private val email: MutableState<String>,
    private val attr: MutableState<String>
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // The keyboard is hidden before anything else, and a null controller skips only this step.
        keyboardController?.hide()
        // The choice is stored before the check so that checkRequired reads the new value.
        sex.value = it
        // The setter only writes the Boolean it receives into enableSubmit.
        checkRequired(
            formPageDatas, name, mobile, code, company, position, cityState,
            industry, address, department, birthday, sex, email, attr,
            SexEnableSubmitSetter(enableSubmit = enableSubmit)
        )
    }

}
