/*
 * Opens live and replay entries, then checks the Aliyun player view the screen hosts by reading
 * its local source, auth info and cover back from the view. It also opens the ad link's WebView
 * page and calls that page's WebViewClient directly with hand-made requests, to see which links
 * stay inside the app and which go out as a view intent.
 */
package com.quatevex.yjj

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LiveTest : AppTest() {
    /**
     * A minimal main-frame GET request with a user gesture, so only the URL differs between the
     * two calls below.
     */
    private fun linkTo(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun openLive(title: String, button: String) {
        compose.onNodeWithText(title, substring = true).performClick()
        waitForText(button)
        compose.onNodeWithText(button).performClick()
        // The player is an Android view hosted by Compose, so it is found by walking the window
        // roots, not through semantics.
        waitFor { views<AliyunVodPlayerView>().isNotEmpty() }
    }

    /** A fresh user's list of lives. */
    private fun openLives(mobile: String) {
        launchLoggedIn(mobile)
        waitForText("在线直播")
        compose.onNodeWithText("在线直播").performClick()
        waitForText("防汛应急直播课")
    }

    @Test
    fun aLiveAndAReplayOpenThePlayerWithTheirSourcesAndTheAdLinkOpensItsPage() {
        openLives("13800000501")
        compose.onNodeWithText("地震避险公开课回放", substring = true).assertExists()

        openLive("防汛应急直播课", "观看直播")
        assertEquals("rtmp://127.0.0.1/live/flood", views<AliyunVodPlayerView>().single().localSource?.uri)
        compose.onNodeWithText("防汛物资清单").performClick()
        waitFor { webViews().isNotEmpty() }
        val page = webViews().single()
        assertEquals("http://127.0.0.1:18080/h5/flood.html?from=live&id=1", shadowOf(page).lastLoadedUrl)
        // the page (and its token bridge) stays on its origin: a link elsewhere opens outside the app
        val client = shadowOf(page).webViewClient
        // shouldOverrideUrlLoading returns false for the same origin, letting the WebView load it,
        // and true for another host, which must instead start an outside activity.
        assertFalse(client.shouldOverrideUrlLoading(page, linkTo("http://127.0.0.1:18080/h5/more.html")))
        assertTrue(client.shouldOverrideUrlLoading(page, linkTo("http://other.example/h5/flood.html")))
        scenario!!.onActivity {
            val opened = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("http://other.example/h5/flood.html", opened.dataString)
        }

        pressBack()
        waitForText("防汛物资清单")
        pressBack()
        waitForText("观看直播")
        pressBack()
        waitForText("地震避险公开课回放")
        // A replay comes with a vid and play auth instead of a stream address, so the player is
        // checked through its auth info and cover.
        openLive("地震避险公开课回放", "观看回放")
        val player = views<AliyunVodPlayerView>().single()
        assertEquals("vid-live-2", player.authInfo?.vid)
        assertEquals("auth-vid-live-2", player.authInfo?.playAuth)
        assertEquals("http://127.0.0.1:18080/h5/img72.png", player.coverUri)
    }

    @Test
    fun aLiveThatFailsToLoadShowsNoPlayer() {
        openLives("13800000502")
        compose.onNodeWithText("防汛应急直播课", substring = true).performClick()
        waitForText("观看直播")
        // Only the request that follows the tap is refused; after it, no player view may exist.
        refusedWhile { compose.onNodeWithText("观看直播").performClick() }
        compose.waitForIdle()
        assertTrue(views<AliyunVodPlayerView>().isEmpty())
        pressBack()
        waitForText("观看直播")
    }
}
