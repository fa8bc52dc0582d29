/*
 * Provides the knowledge page's title as a composable lambda with a RowScope receiver, so it can
 * be passed wherever a row-scoped title slot is expected. The text fills the row width and is
 * centered, bold, 17sp, in a fixed color.
 */
package com.quatevex.yjj.ui.page.knowledge

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

val KnowledgePageTitle: @Composable (RowScope.() -> Unit) = {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = "知识库",
        color = Color(0xFF111111),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}
