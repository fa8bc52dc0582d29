package com.quatevex.yjj.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Button labels used by the camera capture screen.
internal object CameraCaptureSlots {
    /**
     * Kept as singletons so the same lambda instances are reused across recompositions.
     */
    val openSettingsLabel: @Composable RowScope.() -> Unit = { Text("Open Settings") }
    val captureLabel: @Composable RowScope.() -> Unit = { Text("Click!") }
}
