/*
 * Serves as the callback for department input. It stores the text, then passes checkRequired the
 * form's field list, all the field states and a setter bound to the submit-enabled flag.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.quatevex.yjj.data.FormItem

/**
 * 部门输入的时候 请求必填项验证
 */
class DepartmentChangeHandler(
    private val department: MutableState<String>,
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
    private val birthday: MutableState<DateState>,
    private val sex: MutableState<Int>,
    private val email: MutableState<String>,
    private val attr: MutableState<String>
) : (String) -> Unit {
    /**
     * The arguments below follow the same order as in the other change handlers, not the order of
     * this constructor's parameters.
     */
    override fun invoke(it: String) {
        // This must come before the check, or the check would validate the old department text.
        department.value = it
        checkRequired(
            formPageDatas, name, mobile, code, company, position, cityState,
            industry, address, department, birthday, sex, email, attr,
            DepartmentEnableSubmitSetter(enableSubmit = enableSubmit)
        )
    }
}
