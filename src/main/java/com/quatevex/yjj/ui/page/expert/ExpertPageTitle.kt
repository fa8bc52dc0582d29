package com.quatevex.yjj.ui.page.expert

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Title content of the expert page's top app bar.
 */
val ExpertPageTitle: @Composable (RowScope.() -> Unit) = {
    Text(
        text = "专家库",
        modifier = Modifier.fillMaxWidth(),
        color = Color(0xFF111111),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        fontSize = 17.sp
    )
}
