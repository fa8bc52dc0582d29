package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

/**
 * 监听生日日期变化
 */
class BirthdayChangeHandler(private val birthday: MutableState<DateState>) :
    (DateState) -> Unit {
    /**
     * Writes through the ref's current element, so if the ref is later pointed at another state
     * holder, the new holder receives the date.
     */
    override fun invoke(it: DateState) {
        birthday.value = it
    }

}
