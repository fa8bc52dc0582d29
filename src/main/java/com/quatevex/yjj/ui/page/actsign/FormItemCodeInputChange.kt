/*
 * Stores the typed code in the shared state first, then reports it upward.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

/**
 *@description: 更新验证码内容
 */
internal fun FormItemCodeInputChange(textInput: MutableState<String>, onValueChange: (String) -> Unit, text: String) {
    textInput.value = text
    onValueChange(text)
}
