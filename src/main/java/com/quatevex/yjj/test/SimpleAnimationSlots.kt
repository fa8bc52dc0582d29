package com.quatevex.yjj.test

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * A composable RowScope lambda value, passed where row content is expected.
 */
val contentChangeTitle: @Composable RowScope.() -> Unit = {
        Text(text = "内容变化更改大小添加动画")
}

/**
 * A composable RowScope lambda value, passed where row content is expected.
 */
val visibleAnimationTitle: @Composable RowScope.() -> Unit = {
        Text(text = "可见性动画")
}

/**
 * Content for an AnimatedVisibility block.
 */
val borderedHelloWorld: @Composable AnimatedVisibilityScope.() -> Unit = {
        // The border comes before the padding, so the 10dp gap sits inside the magenta outline
        // rather than outside it.
        Text(text = "Hello World！", modifier = Modifier
            .border(1.dp, Color.Magenta)
            .padding(10.dp))
}

val filledHelloWorld: @Composable AnimatedVisibilityScope.() -> Unit = {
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

/**
 * A composable RowScope lambda value, passed where row content is expected.
 */
val valueChangeTitle: @Composable RowScope.() -> Unit = {
        Text(text = "简单值变化动画")
}
