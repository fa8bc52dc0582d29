/*
 * Callback that copies a Boolean verdict, unchanged, into the shared submit-enabled state.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

/**
 * 设置是否允许提交
 */
class CityEnableSubmitSetter(private val enableSubmit: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(enable: Boolean) {
        enableSubmit.value = enable
    }

}
