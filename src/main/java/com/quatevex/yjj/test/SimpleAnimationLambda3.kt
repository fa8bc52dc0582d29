package com.quatevex.yjj.test

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Content for an AnimatedVisibility block.
 */
val SimpleAnimationLambda3: @Composable AnimatedVisibilityScope.() -> Unit = {
        // The border comes before the padding, so the 10dp gap sits inside the magenta outline
        // rather than outside it.
        Text(text = "Hello World！", modifier = Modifier
            .border(1.dp, Color.Magenta)
            .padding(10.dp))
}
