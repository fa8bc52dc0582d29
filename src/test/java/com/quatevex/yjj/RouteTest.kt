/*
 * Checks two routes by navigating to them directly on the NavHostController that the test hands to
 * MainScreen, since the test sets MainScreen as the activity's content itself. openFromMain
 * captures that controller during composition, waits for the start screen, then navigates inside
 * onActivity. Each test then clicks the first clickable node and expects the start screen's login
 * text back.
 */
package com.quatevex.yjj

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.quatevex.yjj.ui.theme.YJJAppTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The `search` and `test` routes, which no screen links to: opened through MainScreen's own controller. */
class RouteTest : AppTest() {
    private fun openFromMain(route: String) {
        var controller: NavHostController? = null
        // launch is given agreed = true, and the test waits for the login text rather than the
        // agreement.
        launch(agreed = true).onActivity { activity ->
            activity.setContent {
                YJJAppTheme { ProvideWindowInsets {
                    // The also block stores the remembered controller for openFromMain to navigate
                    // with; the trailing lambda finishes the activity.
                    MainScreen(rememberAnimatedNavController().also { controller = it }) { activity.finish() }
                } }
            }
        }
        // controller is only set once MainScreen has composed, so the login text is awaited before
        // it is dereferenced.
        waitForText("账号登录")
        scenario!!.onActivity { controller!!.navigate(route) }
    }

    @Test
    fun searchOpensWithItsTitleAndGoesBack() {
        openFromMain("search")
        waitForText("search")
        compose.onNodeWithText("TAG 4").assertExists()
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        waitForText("账号登录")
        // Checks the toast text after the start screen has returned.
        assertEquals("go back!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTestScreenShowsThePlayerAndItsButtonGoesBack() {
        openFromMain("test")
        waitFor { views<AliyunVodPlayerView>().isNotEmpty() }
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        waitForText("账号登录")
    }
}
