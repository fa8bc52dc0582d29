/*
 * Shows a modal spinner while showLoading is true, fading in from 40% alpha and fading out over
 * 250 ms. The spinner sits in a Dialog whose properties turn off dismissal by Back press and by
 * outside tap, so onDismiss is passed on but those two gestures don't trigger it.
 */
package com.quatevex.yjj.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * 菊花
 */

@Composable
fun LoadingView(showLoading: Boolean = false, onDismiss: () -> Unit = {}) {
    // The Dialog is removed from composition, and so closed, only when the caller sets showLoading
    // to false; this view keeps no visibility state of its own.
    AnimatedVisibility(
        visible = showLoading,
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxSize(),
        enter = fadeIn(initialAlpha = 0.4f),
        exit = fadeOut(animationSpec = tween(250))
    ) {
        Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(false, false)) {
            // This indeterminate spinner takes no progress value and spins until the Dialog goes
            // away.
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = Color.Red,
                strokeWidth = 2.dp,
            )
        }
    }
}
