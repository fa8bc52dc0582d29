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
        compose.onNodeWithText("内涝专题").assertExists()

        compose.onNodeWithText("应急管理流程").performClick()
        waitForText("处置与救援")
        compose.onNodeWithText("处置与救援").performClick()
        waitGone("城市内涝风险评估方法")
        waitForText("火灾现场处置流程")

        // choosing an event category clears the process filter: only that category's articles remain
        compose.onNodeWithText("全部分类").performClick()
        waitForText("自然灾害")
        compose.onNodeWithText("自然灾害").performClick()
        waitForText("城市内涝风险评估方法")
        waitGone("火灾现场处置流程")
        compose.onNodeWithText("全部流程").assertExists()
    }
}
