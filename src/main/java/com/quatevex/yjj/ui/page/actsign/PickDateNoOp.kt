/*
 * Date picker update callback that ignores every picker it receives.
 */
package com.quatevex.yjj.ui.page.actsign

import android.widget.DatePicker

/**
 *@description: 日期选择器的更新回调，不做处理
 */
internal object PickDateNoOp : (DatePicker) -> Unit {
    override fun invoke(picker: DatePicker) {
        // no op
    }
}
