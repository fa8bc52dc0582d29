/*
 * Shows a video from a URL in an ExoPlayer StyledPlayerView embedded in Compose. The player and
 * view are each built once and kept across recompositions, so the url is read only on first
 * composition. The player is prepared after composition and released when the composable leaves.
 */
package com.quatevex.yjj.ui.view.player

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.quatevex.yjj.Utils

@Composable
fun YJJPlayer(url: String) {

    val configuration = LocalConfiguration.current

    val context = LocalContext.current
    val player = remember {
        SimpleExoPlayer.Builder(context).build().apply {
            // With playWhenReady set, playback starts by itself once the prepare call below has
            // buffered enough.
            playWhenReady = true
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
            setMediaItem(MediaItem.fromUri(url))
        }
    }
    val view = remember {
        StyledPlayerView(context).apply {
            useController = true
            // Toggling fullscreen flips the activity between portrait and landscape
            setControllerOnFullScreenModeChangedListener { isFullScreen ->
                println("screen oritation is fullscreen：$isFullScreen")
                // The isFullScreen flag is not used; the stored orientation alone decides, so
                // landscape requests portrait and anything else requests landscape.
                if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // If no activity is found, the safe call skips the request and orientation
                    // stays as it is.
                    Utils.findActivity(context)
                        ?.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else {
                    Utils.findActivity(context)
                        ?.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }
            }
            // Fill stretches the video to the view's bounds, ignoring its aspect ratio.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            setShowFastForwardButton(false)
            setShowMultiWindowTimeBar(false)
            setShowNextButton(false)
            setShowPreviousButton(false)
            setShowRewindButton(false)
            setShowShuffleButton(false)
            // Attaching the remembered player here lets the controller drive it.
            this.player = player
        }
    }
    // Keyed on the player, which never changes, so prepare runs once.
    LaunchedEffect(key1 = player) {
        player.prepare()
    }
    AndroidView(factory = {
        view
    }, update = {

    }, modifier = Modifier.fillMaxWidth()

    )

    // The Unit key means this runs only when the composable leaves composition, not on
    // recomposition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            player.pause()
            player.release()
        }
    }
}
