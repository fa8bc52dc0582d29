/*
 * Renders one clickable list row for a live item: a cropped thumbnail loaded from its URL on the
 * left, and a column on the right with the title, the start time and the host name followed by a
 * VIP icon. The caller decides what a tap does through the onClick lambda.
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
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.quatevex.yjj.R
import com.quatevex.yjj.data.Live
import com.quatevex.yjj.formatTime

/**
 * Stateless row. Everything shown comes from item, and taps are forwarded to onClick unchanged.
 */
@Composable
fun LiveItem(item : Live,onClick:()-> Unit) {
    // IntrinsicSize.Max makes the row as tall as its tallest child, which gives the text column's
    // fillMaxHeight a bounded height. Because clickable comes before padding, the padded margin
    // also responds to taps.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .clickable(
                onClick = { onClick() }
            )
            .padding(horizontal = 12.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Coil loads item.thumb through the shared image loader and crossfades it in. Crop fills
        // the fixed 150×90 dp box without letterboxing.
        Image(painter = rememberImagePainter(data = item.thumb, imageLoader = LocalImageLoader.current, builder = {
            crossfade(true)
        }), contentDescription = null, modifier = Modifier.size(150.dp,90.dp), contentScale = ContentScale.Crop)
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the column whatever width is left after the 150 dp image and 10 dp
        // spacer. SpaceBetween pins the title to the top and the host row to the bottom.
        Column(modifier = Modifier
            .weight(1f)
            .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start) {
            Text(text = item.title, color = Color(0xFF040404), fontSize = 16.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(R.drawable.yjj_time),contentDescription = null)
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = item.start_dtime.formatTime("yyyy/MM/dd HH:mm"), color = Color(0xFF7E7E7E), fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            Row (verticalAlignment = Alignment.CenterVertically){
                // When the host name is null, only the Text is skipped. The spacer and VIP icon
                // still render.
                item.mp_info.name?.let { Text(text = it, color = Color(0xFF9D9D9D), fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 1) }
                Spacer(modifier = Modifier.width(3.dp))
                Image(painter = painterResource(id = R.drawable.yjj_vip),contentDescription = null)
            }
        }
    }
}
