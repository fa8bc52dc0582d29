/*
 * Serves as the callback for a city pick. It stores the picked CityState, then passes
 * checkRequired the form's field list, all the field states and a setter bound to the
 * submit-enabled flag.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.quatevex.yjj.data.FormItem

/**
 * 城市选择的时候 请求必填项验证
 */
class CityChangeHandler(
    private val cityState: MutableState<CityState>,
    private val enableSubmit: MutableState<Boolean>,
    private val formPageDatas: State<List<FormItem>>,
    private val name: MutableState<String>,
    private val mobile: MutableState<String>,
    private val code: MutableState<String>,
    private val company: MutableState<String>,
    private val position: MutableState<String>,
    private val industry: MutableState<String>,
    private val address: MutableState<String>,
    private val department: MutableState<String>,
    private val birthday: MutableState<DateState>,
    private val sex: MutableState<Int>,
    private val email: MutableState<String>,
    private val attr: MutableState<String>
) : (CityState) -> Unit {
    override fun invoke(it: CityState) {
        // This is written first so that the check below sees the newly picked city, not the
        // previous one.
        cityState.value = it
        // A new setter is built on each call, and it only writes into enableSubmit the Boolean it
        // receives.
        checkRequired(
            formPageDatas, name, mobile, code, company, position, cityState,
            industry, address, department, birthday, sex, email, attr,
            CityEnableSubmitSetter(enableSubmit = enableSubmit)
        )
    }

}
