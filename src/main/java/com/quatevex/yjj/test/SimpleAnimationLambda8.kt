package com.quatevex.yjj.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * A composable RowScope lambda value, passed where row content is expected.
 */
val SimpleAnimationLambda8: @Composable RowScope.() -> Unit = {
        Text(text = "简单值变化动画")
}
