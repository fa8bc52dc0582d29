/*
 * Covers the agreement prompt on a first launch: accepting it must hide it for good, and refusing
 * it must finish the activity.
 */
package com.quatevex.yjj

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun firstStartShowsLoginUnderTheAgreementAndAgreeingKeepsItHidden() {
        launch()
        waitForText("同意条款指引")
        compose.onNodeWithText("账号登录").assertExists()
        compose.onNodeWithText("同意并进入").performClick()
        waitGone("同意条款指引")

        // After restart(), the login text showing without the agreement text shows that the
        // acceptance was kept.
        restart()
        waitForText("账号登录")
        compose.onNodeWithText("同意条款指引").assertDoesNotExist()
    }

    @Test
    fun refusingTheAgreementFinishesTheActivity() {
        val scenario = launch()
        waitForText("拒绝并退出")
        compose.onNodeWithText("拒绝并退出").performClick()
        // Lets the click settle before isFinishing is read.
        compose.waitForIdle()
        var finishing = false
        scenario.onActivity { finishing = it.isFinishing }
        assertTrue(finishing)
    }
}
