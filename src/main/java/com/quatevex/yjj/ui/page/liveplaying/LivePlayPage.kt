/*
 * Shows a live stream or a recorded playback as a Compose page. LivePlayPage collects the view
 * model's livePlayData, reads the "type" entry from its saved state handle, and tracks the screen
 * orientation to pick a layout. In portrait it draws a player box at 30% height, then a link row,
 * the mp row and a divider. In landscape it draws a full-size player only. The player gets
 * play_url as uriRtmp when type equals LIVE_ONLINE, otherwise a VidAuth built from playParams.
 * Back presses either request portrait orientation again or pop the navigation stack.
 */
package com.quatevex.yjj.ui.page.liveplaying

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.aliyun.player.source.VidAuth
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.quatevex.yjj.R
import com.quatevex.yjj.Utils
import com.quatevex.yjj.data.LiveLink
import com.quatevex.yjj.data.Mp
import com.quatevex.yjj.ui.view.player.YjjAliPlayer

/**
 * 直播状态 ：在线
 */
const val LIVE_ONLINE = "1"

/**
 * 直播状态 ：回放
 */
const val LIVE_PLAYBACK = "2"

@Suppress("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun LivePlayPage(
    navHostController: NavHostController
) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
    // reuse the same model and its loaded state.
    val model = viewModel<LivePlayViewModel>()
    // While livePlayData holds null, the null branch below draws nothing, so the page stays a
    // blank white column until data arrives.
    val state by model.livePlayData.collectAsState()
    // The !! throws if the saved state has no "type" entry. Any value other than LIVE_ONLINE,
    // LIVE_PLAYBACK included, takes the VidAuth branch.
    val type = model.stateHandle.get<String>("type")!!
    val context = LocalContext.current
    // Starts at portrait, so the portrait layout shows until the first collect runs.
    var orientation by remember { mutableStateOf(Configuration.ORIENTATION_PORTRAIT) }
    val configuration = LocalConfiguration.current
    // Configuration.orientation is a plain field, not snapshot state, so snapshotFlow emits only
    // its first read. Updates come from the effect restarting each time LocalConfiguration
    // supplies a new configuration object.
    LaunchedEffect(configuration) {
        snapshotFlow { configuration.orientation }
            .collect {
                orientation = it
            }
    }

    // The navigation-bar insets are applied before the white background, so the padded strip keeps
    // the background behind it.
    Column(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding(true, true, true)
            .background(Color.White)
    ) {

        // Binding state to a local lets the else branch smart-cast it to non-null.
        when (val value = state) {
            null -> {
            }
            else -> {
                // Any orientation other than portrait, including undefined, falls through to the
                // full-screen layout.
                when (orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {


                        /**
                         * 播放部分
                         */
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(0.3f)) {

                        // The player and the back button share this Box. The button is declared
                        // after the player, so it draws on top of the video.
                        when (type) {
                            LIVE_ONLINE -> {
                                // If play_url is null, no player is drawn, but the back button
                                // still shows.
                                value.play_url?.let {
                                    YjjAliPlayer(
                                        uriRtmp = it
                                    )
                                }
                            }
                            else -> {
                                // For playback, the player gets the auth string and the video id,
                                // plus the cover image URL from the same metadata.
                                value.playParams?.let {
                                    YjjAliPlayer(
                                        vidAuth = VidAuth().apply {
                                        playAuth = it.playAuth
                                        vid = it.videoMeta.videoId
                                    },
                                        coverImage = it.videoMeta?.coverURL
                                    )
                                }
                            }
                        }


                            // fillMaxWidth then wrapContentSize(CenterStart) places the icon at
                            // the left edge. statusBarsPadding moves it below the status bar that
                            // overlaps the video.
                            IconButton(onClick = {
                                navHostController.popBackStack()
                            }, modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentSize(Alignment.CenterStart)
                                .statusBarsPadding()) {
                                Image(
                                    painter = painterResource(id = R.drawable.yjj_home_back),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.5.dp)
                                )
                            }
                        }


                        // Both name and URL must be non-blank. A blank one hides the link row
                        // entirely.
                        if (!value.linkName.isNullOrBlank() && !value.linkUrl.isNullOrBlank()) {
                            // The qualified name selects the data class constructor, because the
                            // composable in this file is also called LiveLink.
                            LiveLink(com.quatevex.yjj.data.LiveLink(value.linkName, value.linkUrl)) {
                                // The link URL is encoded into the route, so its own query
                                // reaches the web page whole.
                                navHostController.navigate("webPage?url=${Uri.encode(it.url)}")
                            }
                        }

                        /**
                         * mp
                         */
                        value.mp_info?.let {
                            // The mp row appears only when mp_info is non-null. The spacer and
                            // divider below are drawn either way.
                            MpInfo(it)
                        }

                        /**
                         * divider
                         */
                        Spacer(modifier = Modifier.height(20.dp))
                        // The 3 dp light-grey bar separates the header block from whatever follows
                        // in the column.
                        Divider(color = Color(0xFFF2F2F2), thickness = 3.dp)
                    }
                    else -> {
                        /**
                         * 播放部分
                         */
                        Box(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {

                            // Same player choice as the portrait branch, but the Box fills the
                            // whole screen.
                            when (type) {
                                LIVE_ONLINE -> {
                                    value.play_url?.let {
                                        YjjAliPlayer(
                                            uriRtmp = it
                                        )
                                    }
                                }
                                else -> {
                                    value.playParams?.let {
                                        YjjAliPlayer(
                                            vidAuth = VidAuth().apply {
                                                playAuth = it.playAuth
                                                vid = it.videoMeta.videoId
                                            },
                                            coverImage = it.videoMeta?.coverURL
                                        )
                                    }
                                }
                            }


                            // Here the back icon requests portrait instead of leaving. The
                            // rotation delivers a new configuration, which restarts the effect
                            // above and switches to the portrait layout. If findActivity returns
                            // null, the tap does nothing.
                            IconButton(onClick = {
                                Utils.findActivity(context)?.requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }, modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentSize(Alignment.CenterStart)
                                .statusBarsPadding()) {
                                Image(
                                    painter = painterResource(id = R.drawable.yjj_home_back),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.5.dp)
                                )
                            }
                        }
                    }
                }
            }
        }

    }
    // This reads configuration.orientation directly rather than the orientation state, so it
    // follows the current configuration even before the effect has collected it.
    BackHandler {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Utils.findActivity(context)?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            navHostController.popBackStack()
        }
    }
}


/**
 * Draws a tappable row with a one-line title and a trailing arrow. Modifier order matters here.
 * The outer padding sits outside the clip, and the clip comes before clickable, so the ripple
 * follows the shape, which has a square top-start corner. The inner padding comes after the tinted
 * background, so the tint surrounds the text.
 */
@Composable
fun LiveLink(
    liveLink: LiveLink,
    onClick: (LiveLink) -> Unit
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 12.dp, end = 12.dp, top = 20.dp)
        .clip(RoundedCornerShape(topEnd = 16.dp, bottomStart = 16.dp, bottomEnd = 16.dp))
        .clickable { onClick(liveLink) }
        .background(color = Color(0xFF347FFE).copy(0.12f))
        .padding(horizontal = 15.dp, vertical = 8.dp)
        .wrapContentSize(Alignment.Center)
    ) {
        // weight(1f) gives the title all the width the 15 dp spacer and arrow leave. A long name
        // is cut to one line with an ellipsis.
        Text(
            text = liveLink.name,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = Color(0xFF222222),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(Modifier.width(15.dp))
        // The arrow keeps its drawable's size and is centred vertically beside the text.
        Image(
            painter = painterResource(id = R.drawable.yjj_arrow_blue),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically)
        )
    }
}

/**
 * Draws the mp row: a circular logo, then name and slogan stacked beside it.
 */
@Composable
fun MpInfo(mp: Mp) {
    Row(modifier = Modifier
        .padding(start = 12.dp, end = 12.dp, top = 20.dp)
        .clickable {

        }, verticalAlignment = Alignment.CenterVertically) {
        // Coil loads mp.logo with a crossfade through the image loader taken from composition.
        // Clipping to CircleShape, together with ContentScale.Crop, fills a 40 by 40 dp circle
        // without letterboxing.
        Image(
            painter = rememberImagePainter(
                request = ImageRequest.Builder(LocalContext.current)
                    .data(mp.logo)
                    .crossfade(true)
                    .build(),
                imageLoader = LocalImageLoader.current
            ),
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .width(40.dp)
                .height(40.dp),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(10.dp))
        // The column has no weight, so a long name takes its natural width before the ellipsis
        // applies.
        Column(Modifier) {
            // Each text line is drawn only when its field is non-null, so a null name leaves only
            // the slogan beside the logo.
            mp.name?.let {
                Text(
                    text = it,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    color = Color.Black
                )
            }
            // The slogan uses a smaller, greyer style than the name and is limited to one
            // ellipsized line.
            mp.slogan?.let {
                Text(
                    text = it,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    color = Color(0xFF555555)
                )
            }
        }
    }
}
