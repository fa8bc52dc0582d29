/*
 * Draws one training entry as a clickable row: a remote thumbnail on the left and a text column on
 * the right. The column is stretched to the row's height so the title sits at the top and the
 * author line sits at the bottom.
 */
package com.quatevex.yjj.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.quatevex.yjj.R
import com.quatevex.yjj.data.Training

@Composable
fun TrainingItem(item: Training, onClick: () -> Unit) {

    // IntrinsicSize.Max sizes the row to its tallest child, which is the 90 dp image or the text
    // column. That gives the column's fillMaxHeight a bounded height. Because clickable comes
    // before padding, the padding area also responds to taps.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalAlignment = Alignment.Top
    ) {

        // The thumbnail is loaded from item.thumb, fades in, and is cropped to a fixed 150×90 dp
        // box. It is treated as decorative.
        Image(
            painter = rememberImagePainter(item.thumb, builder = { crossfade(true) }),
            contentDescription = null,
            modifier = Modifier.size(150.dp, 90.dp),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.width(10.dp))

        // weight(1f) gives the column all the width left after the image and spacer, so long
        // titles wrap instead of pushing the row wider.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is capped at two lines and ends in an ellipsis.
            Text(
                text = item.title,
                color = Color(0xFF040404),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name text appears only when it is non-null. The spacer and the yjj_vip icon
                // are drawn either way.
                item.mp_info.name?.let { name ->
                    Text(
                        text = name,
                        color = Color(0xFF9D9D9D),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                Spacer(modifier = Modifier.width(3.dp))

                Image(
                    painter = painterResource(id = R.drawable.yjj_vip),
                    contentDescription = null
                )
            }
        }
    }
}
