package com.quatevex.yjj

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test

class KnowledgeTest : AppTest() {
    @Test
    fun knowledgeShowsTitleBannerAndArticlesAndTheTwoFiltersResetEachOther() {
        launchLoggedIn("13800000201")
        waitForText("知识库")
        compose.onNodeWithText("知识库").performClick()
        waitForText("城市内涝风险评估方法")
        waitForText("内涝专题") // the banner comes in its own request, beside the list

        // the event categories come after the process tags, which choosing one of them resets
        compose.onNodeWithText("突发事件分类").performClick()
        waitForText("自然灾害")
        compose.onNodeWithText("自然灾害").performClick()
        waitGone("火灾现场处置流程")
        waitForText("城市内涝风险评估方法")

        // choosing a process clears the event filter: only that process's articles remain
        compose.onNodeWithText("全部流程").performClick()
        waitForText("处置与救援")
        compose.onNodeWithText("处置与救援").performClick()
        waitGone("城市内涝风险评估方法")
        waitForText("火灾现场处置流程")
        compose.onNodeWithText("全部分类").assertExists()
    }
}
