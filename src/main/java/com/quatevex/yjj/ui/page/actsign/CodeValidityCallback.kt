/*
 * Writes each validity result straight into enableSubmit, so the latest check decides whether
 * submitting is allowed.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

/**
 * 验证码输入框的合法性更新回调（直接更新按钮可用状态）
 */
class CodeValidityCallback(
    private val enableSubmit: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        enableSubmit.value = valid
    }
}
