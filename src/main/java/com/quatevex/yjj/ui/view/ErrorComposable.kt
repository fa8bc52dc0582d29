/*
 * Shows a full-screen, centred placeholder with an image above a caption, and a tap anywhere on it
 * runs the caller's block.
 */
package com.quatevex.yjj.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatevex.yjj.R

/**
 * The title has a default, but block does not, so every caller must supply the tap action.
 */
@Composable
fun ErrorComposable(title: String = "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5",block: () -> Unit) {
    // The size comes from fillMaxSize, so the clickable area covers the whole screen, including
    // empty space around the image and text.
    Column(
        Modifier
            .clickable {
                // This runs once for each tap, so repeated taps call block each time.
                block.invoke()
            }
            .background(MaterialTheme.colors.background)
            .fillMaxSize(),
        Arrangement.Center,
        Alignment.CenterHorizontally
    ) {
        // Crop fills the image bounds and cuts off any overflow.
        Image(
            painterResource(R.drawable.yjj_page_empty),
            "\u7f51\u7edc\u95ee\u9898",
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(title, color = Color(0xFF111111), fontSize = 16.sp)
    }
}
