/*
 * Checks the home feed and what its entries open: channel tabs, paging of the recommended list, an
 * article's body, the top menu's three destinations and the web-page route. Article bodies and
 * pages are read from the WebView shadow's last loaded data or URL, not from Compose nodes.
 */
package com.quatevex.yjj

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    @Test
    fun homeListsChannelsAndArticlesPagesAndSwitchesChannel() {
        launchLoggedIn("13800000101")
        waitForText("危化品仓储安全检查要点")
        compose.onNodeWithText("安全生产").assertExists()
        // the recommended feed holds 13 articles: the second page comes when the list nears its end
        val list = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        list.performScrollToNode(hasText("台风来临前的准备"))
        // The later article exists only once the next page has arrived, so the scroll is retried
        // inside waitFor until it stops throwing.
        waitFor { runCatching { list.performScrollToNode(hasText("山体滑坡预警信号")) }.isSuccess }

        compose.onNodeWithText("自然灾害").performClick()
        waitForText("汛期防洪避险常识")
        waitGone("危化品仓储安全检查要点")
    }

    @Test
    fun anArticleOpensWithItsTitleAuthorAndBody() {
        launchLoggedIn("13800000102")
        waitForText("危化品仓储安全检查要点")
        compose.onNodeWithText("危化品仓储安全检查要点").performClick()
        waitForText("应急管理研究院")
        compose.onNodeWithText("危化品仓储安全检查要点").assertExists()
        waitFor { webViews().isNotEmpty() }
        val html = shadowOf(webViews().single()).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("危化品仓储安全检查要点：第一部分。"))
        // The body must carry this exact src attribute, quotes included, pointing at the test
        // server.
        assertTrue(html, html.contains("src=\"http://127.0.0.1:18080/h5/img30.png\""))
    }

    @Test
    fun anArticleThatFailsToLoadLeavesAnEmptyPage() {
        launchLoggedIn("13800000105")
        waitForText("危化品仓储安全检查要点")
        refusedWhile { compose.onNodeWithText("危化品仓储安全检查要点").performClick() }
        pressBack()
        waitForText("危化品仓储安全检查要点")
    }

    @Test
    fun theTopMenuOpensLivesActivitiesAndTrainings() {
        launchLoggedIn("13800000103")
        // Each pair is a menu label and a text its page shows; back must reach the home feed again
        // before the next label is tapped.
        for ((menu, content) in listOf("在线直播" to "防汛应急直播课", "活动" to "应急救援技能大赛", "应急培训" to "应急管理基础")) {
            waitForText(menu)
            compose.onNodeWithText(menu).performClick()
            waitForText(content)
            pressBack()
            waitForText("危化品仓储安全检查要点")
        }
    }

    @Test
    fun theWebPageRouteLoadsItsUrl() {
        launchLoggedIn("13800000104")
        waitForText("我的")
        compose.onNodeWithText("我的").performClick()
        waitForText("关于我们")
        compose.onNodeWithText("关于我们").performClick()
        waitFor { webViews().isNotEmpty() }
        assertEquals("http://app.example/h5/aboutus.html", shadowOf(webViews().single()).lastLoadedUrl)
    }
}
