/*
 * Shows a swipeable banner carousel from an observed list of BannerData, with an optional title
 * strip on each page and a row of page dots overlaid at the bottom. The pager state drives three
 * things: the timed auto-advance, the item reported by a tap, and which dot is highlighted.
 * Because everything reads images.value, a new list recomposes the pages and dots and restarts the
 * timer.
 */
package com.quatevex.yjj.ui.view

import android.annotation.SuppressLint
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.quatevex.yjj.data.BannerData
import kotlinx.coroutines.delay

@ExperimentalPagerApi
@SuppressLint("RememberReturnType")
@Composable
fun BannerView(images: State<List<BannerData>>, click: (BannerData)->Unit){
  // Starts on page 0. The effect below is also keyed on currentPage, so a manual swipe restarts
  // the 2-second wait.
  val pagerState= rememberPagerState(0)
  // Auto-advance to the next page every 2 seconds, wrapping back to the first; a new list of
  // images starts the count again.
  LaunchedEffect(key1 = pagerState.currentPage, key2 = images.value.size){
    delay(2000L)
    // With 3 images on page 2, 2+1>=3 gives page 0; from page 1 it gives page 2.
    pagerState.animateScrollToPage( if(pagerState.currentPage+1>=images.value.size) 0 else pagerState.currentPage+1)
  }
  Box ( modifier = Modifier ) {
    // The click handler sits on the whole pager and reads currentPage when tapped, so it reports
    // the item shown at that moment.
    HorizontalPager(count = images.value.size, modifier = Modifier.clickable {
      click(images.value[pagerState.currentPage])
    }, state = pagerState) {
      Box ( modifier = Modifier, contentAlignment = Alignment.TopStart ) {
        // aspectRatio(2.5f) sets height from width (400dp wide gives 160dp tall), and Crop fills
        // that box without distortion.
        Image(
          painter = rememberImagePainter(data = ImageRequest.Builder(
            LocalContext.current).data(images.value[it].image)
            .crossfade(true).scale(Scale.FILL).build(), imageLoader = LocalImageLoader.current),
          contentDescription = null, modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2.5f),
          contentScale = ContentScale.Crop
        )
        // The title strip appears only for items with a non-null title, as a faint dark band at
        // the page bottom.
        images.value[it].title?.let{
          Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
            modifier = Modifier
              .fillMaxWidth()
              .align(Alignment.BottomCenter)
              .background(Color.Black.copy(alpha = 0.1f))
              .padding(12.dp, 10.dp, 12.dp, 0.dp)
          ) {
            Text(
              text = it, color = Color.White,
              fontSize = 16.sp,
              overflow = TextOverflow.Ellipsis,
              softWrap = false,
              maxLines = 1
            )
            // Leaves 24dp under the title so the dot row overlaid at the bottom does not cover the
            // text.
            Spacer(modifier = Modifier.height(24.dp))
          }
        }
      }
    }
    // Declared after the pager, so the dots draw on top of the images.
    Box(
      modifier = Modifier.align(Alignment.BottomCenter).padding(6.dp, 0.dp, 6.dp, 6.dp)
    ) {
      Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
      ) {
        for(i in images.value.indices){
          // Set on every recomposition: the current page's dot is 8dp and red, the others 5dp and
          // white. animateContentSize comes before size, so the change in size is animated.
          val size= remember { mutableStateOf(5.dp)}
          size.value=if(pagerState.currentPage ==i)8.dp else 5.dp
          Box(
            modifier = Modifier.clip(CircleShape)
              .background(color = if (pagerState.currentPage==i) Color.Red else Color.White )
              .animateContentSize()
              .size(size.value)
          )
          // Adds gaps only between dots, so 3 dots get 2 spacers.
          if(i!=images.value.size-1)
            Spacer(modifier = Modifier
              .height(0.dp)
              .width(4.dp))
        }
      }
    }
  }

}
