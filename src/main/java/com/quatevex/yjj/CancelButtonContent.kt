/*
 * Declares a composable row-scoped label that draws a fixed gray text with vertical padding, meant
 * as the content slot of a cancel button.
 */
package com.quatevex.yjj

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.cancelButtonContent() {
    Text(
        text = "取消",
        modifier = Modifier.padding(vertical = 10.dp),
        color = Color.Gray
    )
}
