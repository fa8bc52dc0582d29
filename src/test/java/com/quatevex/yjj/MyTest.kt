package com.quatevex.yjj

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MyTest : AppTest() {
    private fun openMy() {
        waitForText("首页")
        compose.onNodeWithText("我的").performClick()
        waitForText("关于我们")
    }

    @Test
    fun myShowsTheServersNicknameAndAChangedNicknameComesBack() {
        launchLoggedIn("13800000701")
        openMy()
        waitForText("用户0701")
        compose.onNodeWithText("用户0701").performClick()
        waitForText("昵称")
        compose.onNodeWithText("昵称").performClick()
        waitForText("保存")
        field(0).performTextClearance()
        field(0).performTextInput("应急小王")
        compose.onNodeWithText("保存").performClick()
        waitForText("头像")
        compose.onNode(hasClickAction() and hasAnySibling(hasText("设置个人资料"))).performClick()
        waitForText("关于我们")
        waitForText("应急小王")
    }

    @Test
    fun theAuthEntryOpensItsPageOrShowsTheServersMessage() {
        launchLoggedIn("13800000702")
        openMy()
        compose.onNodeWithText("创作者认证").performClick()
        waitFor { webViews().isNotEmpty() }
        assertEquals(true, shadowOf(webViews().single()).lastLoadedUrl.startsWith(server.baseUrl + "h5/auth.html"))
    }

    @Test
    fun theAuthEntryShowsTheMessageOfAUserUnderReview() {
        val token = kotlinx.coroutines.runBlocking {
            com.quatevex.yjj.api.RetrofitBuilder.apiService.login(com.quatevex.yjj.api.ApiService.params().apply {
                put("mobile", "13900000009"); put("password", "pass1234") }).data!!.token.token
        }
        launch(agreed = true, token = token)
        openMy()
        compose.onNodeWithText("创作者认证").performClick()
        waitForText("您的认证申请正在审核中")
    }

    @Test
    fun logOutReturnsToLoginAndARestartStartsThere() {
        launchLoggedIn("13800000703")
        openMy()
        compose.onNodeWithText("退出登录").performClick()
        waitForText("确定要退出登录吗？")
        compose.onNodeWithText("确定").performClick()
        waitForText("账号登录")
        assertFalse(Utils.isLogin())
        restart()
        waitForText("账号登录")
    }
}
