/*
 * Wraps content in a Material theme whose light palette uses one blue for primary and secondary,
 * with a darker primary variant and white background and surface.
 */
package com.quatevex.yjj.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors = lightColors(
    primary = Color(0xFF2E7CF6),
    primaryVariant = Color(0xFF1B5FD0),
    secondary = Color(0xFF2E7CF6),
    background = Color.White,
    surface = Color.White
)

@Composable
fun YJJAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = LightColors, content = content)
}
