/*
 * Stores a new mobile text and re-checks whether the form can be submitted. checkRequired is
 * handed the form item list, all field states and a MobileValidityCallback, which copies the
 * verdict into enableSubmit. It is implemented as (String) -> Unit so it can serve directly as an
 * input's change listener.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.quatevex.yjj.data.FormItem

/**
 * 手机号变化监听（更新 mobile 状态并重算按钮可用）
 */
class MobileChangeHandler(
    private val mobile: MutableState<String>,
    private val enableSubmit: MutableState<Boolean>,
    private val formPageDatas: State<List<FormItem>>,
    private val name: MutableState<String>,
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
        // Written before the check because checkRequired receives this same holder. Writing first
        // lets it see the new number rather than the previous one.
        mobile.value = it
        //验证是否可以提交
        checkRequired(
            formPageDatas = formPageDatas,
            name = name,
            mobile = mobile,
            code = code,
            company = company,
            position = position,
            cityState = cityState,
            industry = industry,
            address = address,
            department = department,
            birthday = birthday,
            sex = sex,
            email = email,
            attr = attr,
            resultCallback = MobileValidityCallback(enableSubmit)
        )
    }
}
