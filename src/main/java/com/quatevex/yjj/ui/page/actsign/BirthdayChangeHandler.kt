package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

/**
 * 监听生日日期变化
 */
class BirthdayChangeHandler(private val birthday: MutableState<DateState>) :
    (DateState) -> Unit {
    /**
     * Writes the picked date into the birthday state.
     */
    override fun invoke(it: DateState) {
        birthday.value = it
    }

}
