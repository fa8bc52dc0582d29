/*
 * ActItem draws one Act as a tappable list row that calls clickItem on any tap. On the left is a
 * 150 by 90 dp thumbnail that Coil loads from item.thumb. On the right is a column with three
 * parts: the title at the top, a line with the start date and address, and a bottom line with the
 * mp_info name and a badge icon. The composable keeps no state of its own, so the caller handles
 * the click.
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.quatevex.yjj.R
import com.quatevex.yjj.data.Act
import com.quatevex.yjj.formatTime

@Composable
fun ActItem(item: Act, clickItem: () -> Unit) {
    // IntrinsicSize.Max sets the row height to its tallest child, which is usually the 90 dp
    // image, so the text column can fill that height. Because clickable comes before padding, the
    // padded margin also responds to taps.
    Row(
        Modifier
            .height(IntrinsicSize.Max)
            .clickable { clickItem() }
            .padding(horizontal = 12.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val thumb = item.thumb
        val imageLoader = LocalImageLoader.current
        val context = LocalContext.current
        // The request goes through the image loader from the current composition, and crossfade
        // fades the picture in once it loads.
        val painter = rememberImagePainter(
            request = ImageRequest.Builder(context)
                .data(thumb)
                .crossfade(true)
                .build(),
            imageLoader = imageLoader,
        )
        // Crop scales the image to cover the whole 150 by 90 box and trims whatever spills over,
        // so every row keeps the same thumbnail size.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(150.dp, 90.dp),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the column all the width left after the image and the spacer.
        // SpaceBetween then pins the title to the top and the last row to the bottom of the row
        // height.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // A long title wraps to at most two lines and ends with an ellipsis.
            Text(
                text = item.title,
                color = Color(0xFF040404),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // start_dtime is passed to formatTime and shown as a date only, for example
                // 2021/03/05, with no time of day.
                Text(
                    text = item.start_dtime.formatTime("yyyy/MM/dd"),
                    color = Color(0xFF7E7E7E),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The address shares this line with the date and is cut to one line with an
                // ellipsis.
                Text(
                    text = item.address,
                    color = Color(0xFF7E7E7E),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // When name is null, no text is drawn, but the spacer and badge below still
                // appear.
                item.mp_info.name?.let {
                    Text(
                        text = it,
                        color = Color(0xFF9D9D9D),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Spacer(modifier = Modifier.width(3.dp))
                // The badge is a fixed drawable shown on every row, whatever the item's data.
                Image(
                    painter = painterResource(id = R.drawable.yjj_vip),
                    contentDescription = null
                )
            }
        }
    }
}
