/*
 * Reacts to an edit of the position field: it stores the new text in position, then calls
 * checkRequired over formPageDatas and all the field states. Its last argument is a
 * PositionValidityCallback built on enableSubmit, where the other handlers pass their own
 * EnableSubmit class. The shared MutableState objects mean the check reads current values.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.quatevex.yjj.data.FormItem


internal class PositionChanged(
    private val position: MutableState<String>,
    private val enableSubmit: MutableState<Boolean>,
    private val formPageDatas: State<List<FormItem>>,
    private val name: MutableState<String>,
    private val mobile: MutableState<String>,
    private val code: MutableState<String>,
    private val company: MutableState<String>,
    private val cityState: MutableState<CityState>,
    private val industry: MutableState<String>,
    private val address: MutableState<String>,
    private val department: MutableState<String>,
    private val birthday: MutableState<DateState>,
    private val sex: MutableState<Int>,
    private val email: MutableState<String>,
    private val attr: MutableState<String>,
):Function1<String,Unit>{

    override fun invoke(it: String) {
        // Set before the check so checkRequired reads the updated position.
        position.value = it
        checkRequired(
            formPageDatas,
            name,
            mobile,
            code,
            company,
            position,
            cityState,
            industry, address,
            department,
            birthday,
            sex,
            email,
            attr,
            PositionValidityCallback(enableSubmit)
        )
    }


}
