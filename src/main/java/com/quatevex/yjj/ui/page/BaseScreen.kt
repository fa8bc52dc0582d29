/*
 * Gives screens a full-size white column that keeps its children clear of the status and
 * navigation bars and stacks them from the top-left.
 */
package com.quatevex.yjj.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding

@Composable
fun BaseScreen(content: @Composable ColumnScope.() -> Unit) {
    // The padding modifiers come before background, so the white fill covers only the area inside
    // the system bar insets.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(
                start = true, end = true, bottom = true
            )
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The content runs in ColumnScope, so callers can use weight and align on their children.
        content()
    }
}
