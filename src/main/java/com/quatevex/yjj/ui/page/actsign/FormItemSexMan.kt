/*
 * Checks the man option, unchecks woman, then reports 1, so the two radio states stay exclusive.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

/**
 *@description:设置性别选项
 */
internal fun FormItemSexMan(checkedManState: MutableState<Boolean>, checkedWomanState: MutableState<Boolean>, onClick: (Int) -> Unit) {
    checkedManState.value = true
    checkedWomanState.value = false
    onClick(1)
}
