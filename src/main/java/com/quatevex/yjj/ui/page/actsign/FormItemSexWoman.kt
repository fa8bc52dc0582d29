/*
 * Checks the woman option, unchecks man, then reports 0, mirroring the man handler's exclusive
 * selection.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

internal fun FormItemSexWoman(
    checkedManState: MutableState<Boolean>,
    checkedWomanState: MutableState<Boolean>,
    onClick: (Int) -> Unit
) {

    checkedManState.value = false
    checkedWomanState.value = true
    onClick(0)

}
