/*
 * Exercises the activity list, its detail pages and the sign-up form whose fields come from the
 * server, including a native DatePicker in a bottom sheet and a province-then-city picker. Buttons
 * in the scrolling form are found by their Role and a child's text in the unmerged tree, then
 * scrolled into view and clicked. Sheets are closed by tapping the page title above them. The last
 * check reads the server's newest stored application to see which values the form sent.
 */
package com.quatevex.yjj

import android.widget.DatePicker
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class ActivityTest : AppTest() {
    /** A button of the sign-up form (it scrolls with the form), found by its label. */
    private fun clickButton(label: SemanticsMatcher) =
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnyChild(label), useUnmergedTree = true)[0]
            .performScrollTo().performClick()

    /** A tap above the bottom sheet, on its scrim, closes it. */
    private fun closeSheet() {
        // The tap lands on the title outside the sheet, and waitForIdle lets the dismissal finish
        // before the next lookup.
        compose.onNodeWithText("活动报名").performClick()
        compose.waitForIdle()
    }

    private fun openActivities() {
        waitForText("活动")
        compose.onNodeWithText("活动").performClick()
        waitForText("应急救援技能大赛")
    }

    @Test
    fun listOpensTheDetailOfAnActivity() {
        launchLoggedIn("13800000401")
        openActivities()
        compose.onNodeWithText("消防安全开放日", substring = true).assertExists()
        compose.onNodeWithText("应急救援技能大赛", substring = true).performClick()
        waitForText("北京市朝阳区应急中心")
        compose.onNodeWithText("立即报名").assertIsEnabled()

        // an activity whose detail comes with no image list still shows its body
        pressBack()
        waitForText("消防安全开放日")
        compose.onNodeWithText("消防安全开放日", substring = true).performClick()
        // Without an image list, the body is checked in the WebView's last loaded HTML data,
        // because it is not a Compose text node.
        waitFor { webViews().any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("活动已结束。") == true } }
    }

    @Test
    fun signUpWithTheServersFormIsRecordedWithThePickedDate() {
        launchLoggedIn("13800000402")
        openActivities()
        compose.onNodeWithText("应急救援技能大赛", substring = true).performClick()
        waitForText("立即报名")
        compose.onNodeWithText("立即报名").performClick()
        waitForText("姓名") // the form's fields come from the server; the submit button is drawn at once
        field(0).performTextInput("陈静")
        field(1).performTextInput("13800000402")
        // The real code is kept for later; a wrong one is typed first to reach the server's
        // refusal.
        val code = tapForCode("apply", "13800000402")
        field(2).performTextInput("000000")
        // the company is required: submit stays disabled without it
        compose.onNodeWithText("确认报名").assertIsNotEnabled()
        field(3).performTextInput("市应急管理局")
        compose.onNodeWithText("男", useUnmergedTree = true).performScrollTo().performClick()


        val today = Calendar.getInstance()
        // The date button's label is today's year, month and day, joined by dashes with no zero
        // padding, built here from Calendar so it matches.
        clickButton(hasText("${today.get(Calendar.YEAR)}-${today.get(Calendar.MONTH) + 1}-${today.get(Calendar.DAY_OF_MONTH)}"))
        waitFor { views<DatePicker>().isNotEmpty() }
        // DatePicker months start at zero, so index 4 shows as month 5 in the label awaited next;
        // the change runs on the activity's thread.
        scenario!!.onActivity { views<DatePicker>().single().updateDate(1990, 4, 20) }
        waitForText("1990-5-20")
        closeSheet()
        clickButton(hasText(""))
        waitForText("江苏省")
        compose.onNodeWithText("江苏省").performClick()
        waitForText("苏州市")
        compose.onNodeWithText("苏州市").performClick()
        compose.onNodeWithText("确认报名").assertIsEnabled()
        closeSheet()

        // a form the server refuses says why and stays
        compose.onNodeWithText("确认报名").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "报名失败：验证码错误" }
        field(2).performTextClearance()
        field(2).performTextInput(code)
        compose.onNodeWithText("确认报名").performClick()
        waitForText("签到成功！！")
        val entry = server.applications.last()
        // Birth is sent in its year-month-day character form, not the dash form on the button, and
        // the city is sent as the numeric value checked below.
        assertEquals("1990年5月20日", entry["data[birth]"])
        assertEquals("320500", entry["data[city]"])
        assertEquals("1", entry["data[sex]"])
        assertEquals("市应急管理局", entry["data[company]"])

        compose.onNodeWithText("知道了").performClick()
        waitForText("危化品仓储安全检查要点")
    }
}
