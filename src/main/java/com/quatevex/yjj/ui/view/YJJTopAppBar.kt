/*
 * Draws a top app bar with a back-arrow button at the start and a title centered across the full
 * bar, with adjustable colors, title size and elevation.
 */
package com.quatevex.yjj.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun YJJTopAppBar(
    title: String,
    titleColor:Color = Color.Black,
    titleSize:TextUnit = 17.sp,
    onBack:()->Unit = {},
    elevation: Dp = 0.dp,
    backgroundColor: Color = Color.White
){
    TopAppBar(backgroundColor = backgroundColor,elevation = elevation){
        // The full-width Box overlays both children, so the title centers on the whole bar rather
        // than on the space after the button.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart){
            // With the default onBack the arrow still shows, but tapping it does nothing.
            IconButton(onClick = onBack){
                Icon(Icons.Filled.ArrowBack,"")
            }
            Text(text = title,modifier = Modifier.align(Alignment.Center), color = titleColor, fontSize = titleSize)
        }
    }
}
