package com.quatevex.yjj

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LiveTest : AppTest() {
    private fun openLive(title: String, button: String) {
        compose.onNodeWithText(title, substring = true).performClick()
        waitForText(button)
        compose.onNodeWithText(button).performClick()
        waitFor { views<AliyunVodPlayerView>().isNotEmpty() }
    }

    @Test
    fun aLiveAndAReplayOpenThePlayerWithTheirSourcesAndTheAdLinkOpensItsPage() {
        launchLoggedIn("13800000501")
        waitForText("在线直播")
        compose.onNodeWithText("在线直播").performClick()
        waitForText("防汛应急直播课")
        compose.onNodeWithText("地震避险公开课回放", substring = true).assertExists()

        openLive("防汛应急直播课", "观看直播")
        assertEquals("rtmp://127.0.0.1/live/flood", views<AliyunVodPlayerView>().single().localSource?.uri)
        compose.onNodeWithText("防汛物资清单").performClick()
        waitFor { webViews().isNotEmpty() }
        assertEquals("http://127.0.0.1:18080/h5/flood.html", shadowOf(webViews().single()).lastLoadedUrl)

        pressBack()
        waitForText("防汛物资清单")
        pressBack()
        waitForText("观看直播")
        pressBack()
        waitForText("地震避险公开课回放")
        openLive("地震避险公开课回放", "观看回放")
        val player = views<AliyunVodPlayerView>().single()
        assertEquals("vid-live-2", player.authInfo?.vid)
        assertEquals("auth-vid-live-2", player.authInfo?.playAuth)
        assertEquals("http://127.0.0.1:18080/h5/img72.png", player.coverUri)
    }
}
