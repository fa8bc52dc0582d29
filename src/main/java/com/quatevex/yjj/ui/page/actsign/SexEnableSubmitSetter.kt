/*
 * Callback that puts the Boolean it is given, unchanged, into the shared submit-enabled state.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

/**
 * 设置是否允许提交
 */
class SexEnableSubmitSetter(private val enableSubmit: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(enable: Boolean) {
        enableSubmit.value = enable
    }

}
