package com.quatevex.yjj.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Implements the composable RowScope function type, so an instance works as a row-content lambda.
 */
class SimpleAnimationLambda7 : @Composable RowScope.() -> Unit {
    @Composable
    override fun RowScope.invoke() {
        Text(text = "可见性动画")
    }
}
