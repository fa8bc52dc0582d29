package com.quatevex.yjj.ui.page.actsign

/**
 *@description: 出生日期转换为文字表示
 */
data class DateState(var year: Int, var month: Int, var day: Int) {

    override fun toString(): String {
        // The month is zero-based, so 1 is added; no zero padding, so 2024, 2, 5 gives 2024年3月5日.
        return "${year}年${month + 1}月${day}日"
    }
}
