/*
 * Draws an avatar as a 32 dp circular image inside a box that takes a weighted share of the
 * surrounding column. The image data is the string held in a MutableState.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.annotation.ExperimentalCoilApi
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest

private class AvatarImageContent(private val scope: ColumnScope,private val userAvatar: MutableState<String>) {
    @OptIn(ExperimentalCoilApi::class)
    @Composable
    operator fun invoke() {
        //头像图片
        Box(modifier = with(scope) { Modifier.weight(1f) }.padding(horizontal = 10.dp)) {
            // Reading userAvatar.value during composition subscribes this composable to the state,
            // so assigning a new string recomposes it and builds a new request.
            val avatar = userAvatar.value
            val context = LocalContext.current
            // The painter is remembered across recompositions and loads through the ImageLoader
            // supplied by the composition local.
            val painter = rememberImagePainter(
                request = ImageRequest.Builder(context).data(avatar).build(),
                imageLoader = LocalImageLoader.current,
            )
            // Crop scaling fills the 32 dp square before the circle clip, so non-square images are
            // trimmed rather than letterboxed. A null contentDescription gives accessibility
            // services nothing to read.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .align(Alignment.CenterEnd),
                contentScale = ContentScale.Crop
            )
        }
    }
}
