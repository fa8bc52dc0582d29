/*
 * Draws a fixed white, centered, 17sp button label; being a RowScope extension, it can only be
 * called inside a Row-based content block such as a button's.
 */
package com.quatevex.yjj.ui.page.register

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.RegisterButtonLabel() {
    Text(
        text = "注册",
        color = Color.White,
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
    )
}
