package com.quatevex.yjj.test

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

val SimpleAnimationLambda6: @Composable AnimatedVisibilityScope.() -> Unit = {
        // fillMaxWidth lets TextAlign.Center center the text across the full width. The background
        // comes before the padding, so the 20dp vertical padding is also magenta.
        Text(
            text = "Hello World！",
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Magenta)
                .padding(vertical = 20.dp),
            textAlign = TextAlign.Center
        )
}
