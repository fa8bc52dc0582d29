/*
 * Runs the login, registration and password-reset screens end to end against the test server,
 * using AppTest's helpers to launch the app, find fields, read sent codes and answer every request
 * with 503. Each test uses its own mobile number so the server's accounts do not clash. Failures
 * are checked through the latest Toast and by asserting that the page's title is still on screen.
 */
package com.quatevex.yjj

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {
    /**
     * Types into the first two text fields in layout order, so it assumes the mobile and password
     * fields come first on the login page; it does not wait for the outcome.
     */
    private fun logIn(mobile: String, password: String) {
        field(0).performTextInput(mobile)
        field(1).performTextInput(password)
        compose.onNodeWithText("登录").performClick()
    }

    @Test
    fun registerWithTheSentCodeLandsOnHome() {
        launch(agreed = true)
        waitForText("账号登录")
        compose.onNodeWithText("注册").performClick()
        waitForText("未注册过的手机号码将自动创建账号")
        field(0).performTextInput("13800000001")
        // tapForCode presses the code button and returns the code the server recorded for the
        // register purpose, so the real code gets typed.
        field(1).performTextInput(tapForCode("register", "13800000001"))
        field(2).performTextInput("secret1")
        compose.onNodeWithText("注册").performClick()
        waitForText("推荐")
        assertTrue(Utils.isLogin())
        assertTrue(!Utils.getToken().isNullOrEmpty())
    }

    @Test
    fun logInWithMobileAndPasswordAndAWrongPasswordStays() {
        // The account is created through the API before launch, so only the login itself goes
        // through the UI.
        registerUser("13800000002", "secret2")
        launch(agreed = true)
        waitForText("账号登录")
        logIn("13800000002", "wrong99")
        waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" }
        compose.onNodeWithText("账号登录").assertExists()
        assertTrue(!Utils.isLogin())

        // restart does not reset the stored settings the way launch does; the login page returns
        // because the failed attempt left nobody logged in.
        restart()
        waitForText("账号登录")
        logIn("13800000002", "secret2")
        waitForText("推荐")
        assertTrue(Utils.isLogin())
    }

    @Test
    fun resetAForgottenPasswordThenLogInWithTheNewOne() {
        registerUser("13800000003", "oldpass")
        launch(agreed = true)
        waitForText("账号登录")
        compose.onNodeWithText("忘记密码").performClick()
        waitForText("提交")
        field(0).performTextInput("13800000003")
        field(1).performTextInput(tapForCode("resetPwd", "13800000003"))
        field(2).performTextInput("newpass")
        compose.onNodeWithText("提交").performClick()
        waitForText("账号登录")
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())
        logIn("13800000003", "newpass")
        waitForText("推荐")
    }

    /** From a fresh start, opens [entry] of the login page and asks for a code while the server is down. */
    private fun askForACodeWhileTheServerIsDown(entry: String, shown: String) {
        restart()
        waitForText("账号登录")
        compose.onNodeWithText(entry).performClick()
        waitForText(shown)
        field(0).performTextInput("13800000004")
        refusedWhile { compose.onNodeWithText("获取验证码").performClick() }
    }

    @Test
    fun requestsThatFailSaySoAndStayOnTheirPage() {
        launch(agreed = true)
        waitForText("账号登录")
        refusedWhile { logIn("13800000004", "secret4") }
        // A refused login shows the HTTP status text, while the code request below shows its own
        // fixed message.
        waitFor { ShadowToast.getTextOfLatestToast() == "HTTP 503 Service Unavailable" }
        compose.onNodeWithText("账号登录").assertExists()

        askForACodeWhileTheServerIsDown("注册", "未注册过的手机号码将自动创建账号")
        waitFor { ShadowToast.getTextOfLatestToast() == "获取验证码出错了" }

        askForACodeWhileTheServerIsDown("忘记密码", "提交")
        waitFor { ShadowToast.getTextOfLatestToast() == "HTTP 503 Service Unavailable" }
        // Clears the earlier 503 Toast, so the wait below can only pass on a Toast raised by the
        // submit.
        ShadowToast.reset()
        field(1).performTextInput("123456")
        field(2).performTextInput("newpass")
        refusedWhile { compose.onNodeWithText("提交").performClick() }
        waitFor { ShadowToast.getTextOfLatestToast() == "HTTP 503 Service Unavailable" }
        compose.onNodeWithText("提交").assertExists()
    }
}
