package com.quatevex.yjj.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Button labels used by the camera capture screen.
internal object ComposableSingletonsCameraCaptureKt {
    /**
     * Kept as singletons so the same lambda instances are reused across recompositions.
     */
    val lambda_1: @Composable RowScope.() -> Unit = { Text("Open Settings") }
    val lambda_2: @Composable RowScope.() -> Unit = { Text("Click!") }
}
