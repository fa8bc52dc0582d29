/*
 * Takes a logged-in user from the training entry into a course, through its catalog and into two
 * lessons. Each lesson choice is checked by the vid that some AliyunVodPlayerView holds in
 * authInfo, since that view only keeps what it is given. The lesson-count line is then expected to
 * reopen the catalog.
 */
package com.quatevex.yjj

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import org.junit.Test

class TrainingTest : AppTest() {
    /**
     * Passes once any player view in the activity holds this vid.
     */
    private fun playing(vid: String) = waitFor { views<AliyunVodPlayerView>().any { it.authInfo?.vid == vid } }

    @Test
    fun aCourseShowsItsCatalogAndPlaysTheChosenLesson() {
        launchLoggedIn("13800000601")
        waitForText("应急培训")
        compose.onNodeWithText("应急培训").performClick()
        waitForText("应急管理基础")
        // This course's click is wrapped in refusedWhile, and pressBack returns to the list before
        // the other course is opened.
        refusedWhile { compose.onNodeWithText("现场急救技能", substring = true).performClick() }
        pressBack()
        waitForText("应急管理基础")
        compose.onNodeWithText("应急管理基础", substring = true).performClick()
        waitForText("张明")

        compose.onNodeWithText("目录").performClick()
        waitForText("第一章 概述")
        compose.onNodeWithText("第一章 概述", substring = true).performClick()
        waitForText("1.2 法律法规")
        compose.onNodeWithText("1.2 法律法规", substring = true).performClick()
        playing("vid-h2")
        waitForText("共3个课时")

        // Index 0 is used because this lesson's text can match more than one node.
        compose.onAllNodesWithText("2.1 预案编制", substring = true)[0].performClick()
        playing("vid-h3")

        compose.onNodeWithText("共3个课时").performClick()
        waitForText("第一章 概述")
    }
}
