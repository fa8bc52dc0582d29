/*
 * Shows the nickname string from a MutableState as a single grey, end-aligned line in a weighted
 * slot of a column, recomposing when the state's value changes.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class NickNameText(private val scope: ColumnScope,private val nickName:MutableState<String>) {
    @Composable
    operator fun invoke() {
        // Names too long for one line are cut with an ellipsis instead of wrapping, and
        // TextAlign.End pushes short names to the trailing edge.
        Text(
            text = nickName.value,
            modifier = with(scope) { Modifier.weight(1f) }
                .padding(horizontal = 10.dp),
            color = Color(0xFF777777),
            fontSize = 14.sp,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
