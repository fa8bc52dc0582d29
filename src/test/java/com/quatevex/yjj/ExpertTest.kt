/*
 * Walks the experts tab: the full list, narrowing by a category whose names arrive in their own
 * request, opening a detail, and a detail refused by the server, after which back must still
 * return to the list.
 */
package com.quatevex.yjj

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import org.junit.Test

class ExpertTest : AppTest() {
    @Test
    fun expertsListNarrowsByCategoryAndOpensADetail() {
        launchLoggedIn("13800000301")
        waitForText("专家")
        compose.onNodeWithText("专家").performClick()
        waitForText("张明")
        compose.onNodeWithText("权威专家").assertExists()
        compose.onNodeWithText("李华").assertExists()

        waitForText("防灾减灾") // the categories come in their own request, beside the list
        compose.onNodeWithText("防灾减灾").performClick()
        // waitGone shows that the filter replaced the list rather than adding to it.
        waitGone("张明")
        waitForText("王芳")
        compose.onNodeWithText("赵强").assertExists()

        compose.onNodeWithText("王芳").performClick()
        waitForText("从事地震预警工作。")
        compose.onNodeWithText("地震局", substring = true).assertExists()

        pressBack()
        waitForText("赵强")
        refusedWhile { compose.onNodeWithText("赵强").performClick() }
        pressBack()
        waitForText("王芳")
    }
}
