/*
 * Test screens built with Compose. TestPage reads the status-bar and navigation-bar insets,
 * converts them to dp and pads a full-screen red column, inside which ScreenOrientation draws the
 * player. ScreenOrientation sizes the player box from the current orientation, and its icon button
 * either rotates back to portrait or pops the navigation back stack. The TestAlign functions draw
 * nested colored spacers to compare alignment in a Box and a Column, while Page1 and Page2 place
 * an image between spacers sized to the system bars.
 */
package com.quatevex.yjj.test

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsHeight
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.statusBarsHeight
import com.quatevex.yjj.R
import com.quatevex.yjj.Utils
import com.quatevex.yjj.ui.view.player.YjjAliPlayer

@Composable
fun TestPage(navHostController: NavHostController, onFinish: () -> Unit = {}) {
    // Insets are reported in pixels, so density turns them into dp for padding; at density 2.75, a
    // 66 px status bar becomes 24 dp.
    val density = LocalDensity.current
    val windowInsets = LocalWindowInsets.current
    val statusBarTop = with(density) { windowInsets.statusBars.top.toDp() }
    val navigationBarBottom = with(density) { windowInsets.navigationBars.bottom.toDp() }

    Utils.StatusBar()

    // Only top and bottom are padded by the bar heights, so the red background still fills the
    // area behind the bars while the content sits between them.
    androidx.compose.foundation.layout.Column(
        Modifier
            .fillMaxSize()
            .background(Color.Red)
            .padding(
                start = 0.dp,
                top = statusBarTop,
                end = 0.dp,
                bottom = navigationBarBottom
            )

    ) {
        //横竖屏适配
        ScreenOrientation(navHostController)
    }


}

@Composable
fun TestAlign1() {
    // Box stacks its children in order, so the later white 10 dp square is drawn over the centered
    // 20 dp red one, leaving a 5 dp red border on each side.
    Box(
        Modifier
            .size(100.dp)
            .background(Color.DarkGray)) {
        Spacer(Modifier
            .align(Alignment.Center)
            .size(20.dp)
            .background(Color.Red))
        Spacer(Modifier
            .align(Alignment.Center)
            .size(10.dp)
            .background(Color.White))
    }
}

@Composable
fun TestAlign2(modifier: Modifier) {
    // The caller's modifier comes before size and background here, so anything it sets is applied
    // outside them; inside the Column the spacers stack vertically and align centers each one
    // horizontally only.
    Column(modifier
        .size(100.dp)
        .background(Color.DarkGray)) {
        Spacer(Modifier
            .align(Alignment.CenterHorizontally)
            .size(10.dp)
            .background(Color.White))
        Spacer(Modifier
            .align(Alignment.CenterHorizontally)
            .size(20.dp)
            .background(Color.Red))

    }
}

@Composable
fun TestAlign3() {
    Column(Modifier
        .size(100.dp)
        .background(Color.DarkGray)) {
        // With no align, this spacer sits at the start edge, while the red one below is centered.
        Spacer(Modifier
            .size(10.dp)
            .background(Color.White))
        Spacer(Modifier
            .align(Alignment.CenterHorizontally)
            .size(20.dp)
            .background(Color.Red))

    }
}


@Composable
fun ScreenOrientation(navHostController: NavHostController) {

    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    //横屏时占满高度，竖屏时占 30%
    val heightFraction = remember {
        mutableStateOf(0.3f)
    }
    // Landscape gives the video the full height; portrait gives it 0.3, so an 800 dp tall column
    // yields a 240 dp player box.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        heightFraction.value = 1f
    } else {
        heightFraction.value = 0.3f
    }

    Column(
        modifier = Modifier
    ) {

        // Video
        val modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(heightFraction.value)

        Box(
            modifier = modifier
        ) {

            YjjAliPlayer()

            // In landscape this click requests portrait instead of leaving the page; in portrait
            // it pops the back stack.
            IconButton(
                onClick = {
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // If no activity is found, the click does nothing.
                        Utils.findActivity(context)?.let {
                            it.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    } else {
                        navHostController.popBackStack()
                    }
                },
                content = {
                    Icon(
                        modifier = Modifier.size(30.dp),
                        tint = Color.Green,
                        painter = painterResource(id = R.drawable.test),
                        contentDescription = ""
                    )

                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize(Alignment.CenterStart)
                    .composed {
                        // composed is used so the modifier can read LocalWindowInsets; it adds the
                        // status-bar top inset as padding around the icon.
                        padding(
                            rememberInsetsPaddingValues(
                                LocalWindowInsets.current.statusBars,
                                applyTop = true
                            )
                        )
                    }

            )


        }

        // The weighted spacer gets whatever height the player box leaves, so in landscape, where
        // the box fills the height, it gets none.
        Spacer(
            Modifier
                .weight(1f)
                .background(Color.Red)
        )

    }

}

    /**
     * Lays out a status-bar-height spacer, a 100 dp full-width image and a navigation-bar-height
     * spacer; wrapContentSize centers this stack within the full-screen area.
     */
    @Composable
    fun Page1(navHostController: NavHostController) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize()
        ) {
            Spacer(modifier = Modifier.statusBarsHeight())

            Image(
                painterResource(id = R.drawable.test),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(Color.Magenta)
            )

            Spacer(modifier = Modifier.navigationBarsHeight())
        }
    }

    /**
     * Same layout as Page1, differing only in the image's red background.
     */
    @Composable
    fun Page2(navHostController: NavHostController) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize()
        ) {
            Spacer(modifier = Modifier.statusBarsHeight())

            Image(
                painterResource(id = R.drawable.test),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(Color.Red)
            )

            Spacer(modifier = Modifier.navigationBarsHeight())

        }
    }
