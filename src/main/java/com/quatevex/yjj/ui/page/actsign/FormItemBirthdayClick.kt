/*
 * Forwards a birthday-row click straight to the supplied callback.
 */
package com.quatevex.yjj.ui.page.actsign

/**
 *@description: 点击事件
 */
internal fun FormItemBirthdayClick(onClick: () -> Unit) {
    onClick()
}
