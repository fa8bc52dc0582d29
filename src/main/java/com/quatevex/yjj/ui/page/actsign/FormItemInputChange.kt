/*
 * Passes edited text unchanged to the caller's change callback.
 */
package com.quatevex.yjj.ui.page.actsign

/**
 *@description: 转发输入内容
 */
internal fun FormItemInputChange(onValueChange: (String) -> Unit, text: String) {
    onValueChange(text)
}
