/*
 * Serves as the callback for name input. Each new text is stored in the name state, then
 * checkRequired gets the form's field list, every field state and a setter that can write the
 * submit-enabled flag.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.quatevex.yjj.data.FormItem

/**
 * 姓名输入的时候 请求必填项验证
 */
class NameChangeHandler(
    private val name: MutableState<String>,
    private val enableSubmit: MutableState<Boolean>,
    private val formPageDatas: State<List<FormItem>>,
    private val mobile: MutableState<String>,
    private val code: MutableState<String>,
    private val company: MutableState<String>,
    private val position: MutableState<String>,
    private val cityState: MutableState<CityState>,
    private val industry: MutableState<String>,
    private val address: MutableState<String>,
    private val department: MutableState<String>,
    private val birthday: MutableState<DateState>,
    private val sex: MutableState<Int>,
    private val email: MutableState<String>,
    private val attr: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // This is written first so that the check reads this keystroke's text, not the previous
        // one.
        name.value = it
        // A new setter is created on every call.
        checkRequired(
            formPageDatas, name, mobile, code, company, position, cityState,
            industry, address, department, birthday, sex, email, attr,
            NameEnableSubmitSetter(enableSubmit = enableSubmit)
        )
    }
}
