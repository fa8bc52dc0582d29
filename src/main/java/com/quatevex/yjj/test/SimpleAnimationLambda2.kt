package com.quatevex.yjj.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Implements the composable RowScope function type, so an instance works as a row-content lambda.
 */
val SimpleAnimationLambda2: @Composable RowScope.() -> Unit = {
        Text(text = "可见性动画")
}
