/*
 * Reacts to an edit of the address field: it stores the new text in address, then calls
 * checkRequired with the form definition from formPageDatas and every field's state, plus an
 * AddressEnableSubmit that writes the outcome into enableSubmit. The handler holds the page's own
 * MutableState objects, so the check reads the other fields' current values.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.quatevex.yjj.data.FormItem


internal class AddressChanged(
    private val address: MutableState<String>,
    private val enableSubmit: MutableState<Boolean>,
    private val formPageDatas: State<List<FormItem>>,
    private val name: MutableState<String>,
    private val mobile: MutableState<String>,
    private val code: MutableState<String>,
    private val company: MutableState<String>,
    private val position: MutableState<String>,
    private val cityState: MutableState<CityState>,
    private val industry: MutableState<String>,
    private val department: MutableState<String>,
    private val birthday: MutableState<DateState>,
    private val sex: MutableState<Int>,
    private val email: MutableState<String>,
    private val attr: MutableState<String>,

):Function1<String,Unit>{

    override fun invoke(it: String) {
        // Stored first so checkRequired sees the new address, not the previous one.
        address.value = it
        checkRequired(
            formPageDatas,
            name,
            mobile,
            code,
            company,
            position,
            cityState,
            industry,
            address,
            department,
            birthday,
            sex,
            email,
            attr,
            AddressEnableSubmit(enableSubmit)
        )
    }


}
