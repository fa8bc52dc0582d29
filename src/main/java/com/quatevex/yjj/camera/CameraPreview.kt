/*
 * Shows a CameraX camera preview inside Compose by hosting a PreviewView, which the AndroidView
 * factory creates once and which feeds a new Preview use case.
 */
package com.quatevex.yjj.camera

import android.view.ViewGroup
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    type: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    onUseCase: (UseCase) -> Unit = { },
) = AndroidView(factory = { context ->
    PreviewView(context).apply {
        scaleType = type
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(this.surfaceProvider)
        // The caller receives the use case and must bind it to a camera and lifecycle; with the
        // default no-op callback the view stays blank.
        onUseCase(preview)
    }
}, modifier = modifier)
