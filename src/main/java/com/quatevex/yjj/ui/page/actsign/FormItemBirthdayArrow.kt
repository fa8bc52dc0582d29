/*
 * Shows the chosen date, formatted by DateState.toString, followed by a grey down arrow in the
 * same row.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 *@description: 日期文字和下拉箭头
 */
@Composable
internal fun RowScope.FormItemBirthdayArrow(birthdayText: State<DateState>) {
    // Reading birthdayText.value here makes the text recompose when the state is given a new
    // DateState.
    Text(
        text = birthdayText.value.toString(),
        fontSize = 16.sp,
        color = Color.Black
    )
    // fillMaxWidth takes the row's remaining width, and wrapContentWidth(Alignment.End) then
    // pushes the arrow to the right edge.
    Icon(
        imageVector = Icons.Filled.KeyboardArrowDown,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.End),
        tint = Color(0xFF888888)
    )
}
