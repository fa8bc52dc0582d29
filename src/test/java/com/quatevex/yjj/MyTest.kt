/*
 * Covers the my tab: nickname editing, avatar upload from the gallery or camera, the camera
 * permission dialog, password reset, the two-step mobile change, the creator-auth entry, the about
 * page and logging out. Results the UI does not show are checked on the server, either by logging
 * in through the app's own ApiService or by fetching the stored portrait and comparing its bytes.
 * Activities started for a result are answered through Robolectric's activity shadow, and outages
 * come from refusedWhile.
 */
package com.quatevex.yjj

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.core.content.IntentCompat
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

class MyTest : AppTest() {
    /**
     * Waits for the home label so the bottom bar is on screen before the my tab is tapped; the
     * about entry marks the page as shown.
     */
    private fun openMy() {
        waitForText("首页")
        compose.onNodeWithText("我的").performClick()
        waitForText("关于我们")
    }

    /** A fresh user's my tab, once the profile (and the number the tab stores) has come from the server. */
    private fun openProfile(mobile: String) {
        launchLoggedIn(mobile)
        openMy()
        // The awaited nickname is 用户 followed by the mobile's last four digits, the form the
        // server gives a fresh account.
        waitForText("用户" + mobile.takeLast(4))
    }

    @Test
    fun myShowsTheServersNicknameAndAChangedNicknameComesBack() {
        openProfile("13800000701")
        compose.onNodeWithText("用户0701").performClick()
        waitForText("昵称")
        compose.onNodeWithText("昵称").performClick()
        waitForText("保存")
        field(0).performTextClearance()
        field(0).performTextInput("应急小王")
        compose.onNodeWithText("保存").performClick()
        waitForText("头像")
        // The back control is the clickable node beside the page title, because it has no text of
        // its own to match.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("设置个人资料"))).performClick()
        waitForText("关于我们")
        waitForText("应急小王")
    }

    /** Opens the avatar drawer of a fresh user's profile and takes [entry] ("相册" or "拍照"). */
    private fun chooseAvatar(mobile: String, entry: String) {
        // FileProvider keeps its roots in a static cache, while each Robolectric test has its own cache dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        openProfile(mobile)
        // The nickname row opens the profile page, whose avatar row opens the drawer with the
        // gallery and camera entries.
        compose.onNodeWithText("用户" + mobile.takeLast(4)).performClick()
        waitForText("头像")
        compose.onNodeWithText("头像").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(entry).performClick()
        compose.waitForIdle()
    }

    /** Answers the picker or camera that the app started, and checks the server's portrait is those bytes. */
    private fun answerAndCheckUpload(action: String, answer: (Activity, Intent, ByteArray) -> Intent) {
        // Any fixed bytes will do, because the check below compares the downloaded portrait with
        // exactly these.
        val image = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)
        scenario!!.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(action, started.action)
            // The result is sent back for the same intent that was started, so the app can match
            // it to its pending request.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, answer(activity, started, image))
        }
        // The upload counts as done once the stored avatar URL contains the uploads path; the
        // server's icon field must then equal it.
        waitFor { Utils.getUserAvatar()?.contains("/uploads/") == true }
        val portrait = runBlocking { RetrofitBuilder.apiService.getLoginUserInfo(ApiService.params()).data!!.icon }
        assertEquals(Utils.getUserAvatar(), portrait)
        // Fetching the portrait URL returns the stored file, so a match shows the upload carried
        // the bytes unchanged.
        assertArrayEquals(image, URL(portrait).readBytes())
    }

    /** What the gallery hands back: a FileProvider uri of a file holding [image]. */
    private fun picked(activity: Activity, image: ByteArray): Intent {
        // The file goes into the yjjCache folder of the external cache, which the given
        // FileProvider authority must cover for getUriForFile to accept it.
        val file = File(activity.externalCacheDir, "yjjCache/picked.png")
        file.parentFile!!.mkdirs()
        file.writeBytes(image)
        return Intent().setData(FileProvider.getUriForFile(activity, "com.quatevex.yjj.fileprovider", file))
    }

    @Test
    fun anAvatarPickedFromTheGalleryIsUploadedAndSetOnTheServer() {
        chooseAvatar("13800000704", "相册")
        answerAndCheckUpload(Intent.ACTION_GET_CONTENT) { activity, _, image -> picked(activity, image) }
    }

    /**
     * Counts nodes that carry ProgressBarRangeInfo, so zero means no spinner is on screen.
     */
    private fun spinners() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        .fetchSemanticsNodes().size

    @Test
    fun aCancelledPickOrAFailedUploadLeavesNoSpinner() {
        chooseAvatar("13800000710", "相册")
        scenario!!.onActivity { activity ->
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        }
        compose.waitForIdle()
        assertEquals(0, spinners())
        // The cancelled result has no intent, and no node may then show the text null.
        compose.onNodeWithText("null").assertDoesNotExist()

        compose.onNodeWithText("头像").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("相册").performClick()
        compose.waitForIdle()
        // The picked file is handed back while every request is refused, so the upload fails and
        // the spinner must still go away.
        refusedWhile {
            scenario!!.onActivity { activity ->
                val started = shadowOf(activity).nextStartedActivityForResult.intent
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, picked(activity, byteArrayOf(1, 2, 3)))
            }
        }
        waitFor { spinners() == 0 }
    }

    @Test
    fun aCameraPermissionDeniedForGoodShowsItsDialogUntilClosed() {
        chooseAvatar("13800000711", "拍照")
        scenario!!.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            // The denial goes straight to the activity with the request code and permissions it
            // asked for, as the system would deliver it.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        waitForText("拍照权限未开启")
        compose.waitForIdle()
        compose.onNodeWithText("拍照权限未开启").assertExists()
        compose.onNodeWithText("再次申请").performClick()
        waitGone("拍照权限未开启")
    }

    @Test
    fun aPhotoTakenWithTheCameraIsUploadedOnceThePermissionIsGranted() {
        // CAMERA is granted before the drawer opens, so the test expects the camera intent, not a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        chooseAvatar("13800000707", "拍照")
        answerAndCheckUpload(MediaStore.ACTION_IMAGE_CAPTURE) { activity, started, image ->
            // the camera writes the photo into the FileProvider uri it was given
            val uri = IntentCompat.getParcelableExtra(started, MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            // Writes the bytes through the content resolver into the EXTRA_OUTPUT uri and returns
            // an empty intent, as a camera does.
            activity.contentResolver.openOutputStream(uri)!!.use { it.write(image) }
            Intent()
        }
    }

    private fun openAccount(mobile: String) {
        openProfile(mobile) // the account page reads the number that the my tab stores
        compose.onNodeWithText("账号与密码").performClick()
        // The page shows the number masked: replaceRange keeps the first three and last four of
        // its eleven digits and puts four stars between them.
        waitForText(mobile.replaceRange(3, 7, "****"))
    }

    /** Logs in through the app's ApiService, as the login page does. */
    private fun logIn(mobile: String, password: String) = runBlocking {
        RetrofitBuilder.apiService.login(ApiService.params().apply { put("mobile", mobile); put("password", password) })
    }

    /**
     * True only when the server accepts the pair; it is used on both the new and the old
     * credentials.
     */
    private fun logsIn(mobile: String, password: String) = logIn(mobile, password).isSuccess()

    @Test
    fun resettingThePasswordWithACodeLetsTheNewOneLogIn() {
        openAccount("13800000705")
        // The reset page's first field is left alone; only the code and the new password are
        // typed.
        compose.onNodeWithText("密码").performClick()
        waitForText("重置密码")
        field(1).performTextInput(tapForCode("resetPwd", "13800000705"))
        field(2).performTextInput("renewed7")
        compose.onNodeWithText("提交").performClick()
        waitGone("重置密码")
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())
        // The old password must stop working too, which shows the reset replaced it rather than
        // adding another.
        assertTrue(logsIn("13800000705", "renewed7"))
        assertFalse(logsIn("13800000705", "secret9"))
    }

    @Test
    fun theMobileChangeInTwoStepsMovesTheLoginToTheNewNumber() {
        openAccount("13800000706")
        compose.onNodeWithText("手机号").performClick()
        waitForText("原手机号")
        val code = tapForCode("oldMobile", "13800000706")
        // A wrong code is typed first, so the wrong-code Toast is seen before the real code is
        // entered.
        field(0).performTextInput("000000") // the old number is read-only: the code is the only field
        compose.onNodeWithText("下一步").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        field(0).performTextClearance()
        field(0).performTextInput(code)
        compose.onNodeWithText("下一步").performClick()
        waitForText("新手机号")
        field(0).performTextInput("13800000716")
        // The code button still counts down from the first step: ask for the new number's code directly.
        runBlocking { RetrofitBuilder.apiService.getCodeForNewMobile(ApiService.params().apply { put("mobile", "13800000716") }) }
        field(1).performTextInput(server.sentCode("newMobile", "13800000716")!!)
        compose.onNodeWithText("保存").performClick()
        waitForText("138****0716")
        assertEquals("修改手机号成功", ShadowToast.getTextOfLatestToast())
        // Login succeeds under the new number and fails under the old one, so the account moved
        // rather than gaining a second number.
        assertTrue(logsIn("13800000716", "secret9"))
        assertFalse(logsIn("13800000706", "secret9"))
    }

    @Test
    fun theAuthEntryOpensItsPageOrShowsTheServersMessage() {
        launchLoggedIn("13800000702")
        openMy()
        compose.onNodeWithText("创作者认证").performClick()
        waitFor { webViews().isNotEmpty() }
        val url = shadowOf(webViews().single()).lastLoadedUrl
        // Only the start and end of the URL are fixed; the user id between them comes from the
        // fresh account.
        assertTrue(url, url.startsWith(server.baseUrl + "h5/auth.html?user_id=") && url.endsWith("&from=app"))
    }

    @Test
    fun theMyTabAndTheAuthEntryStayWhenTheServerIsDown() {
        launchLoggedIn("13800000709")
        waitForText("首页")
        // The my tab is opened while its profile request is refused, and its entries must still
        // appear.
        refusedWhile { compose.onNodeWithText("我的").performClick() }
        waitForText("关于我们")
        refusedWhile { compose.onNodeWithText("创作者认证").performClick() }
        // The auth entry's refused request puts the HTTP status text on screen as a node, not only
        // in a Toast.
        waitForText("HTTP 503 Service Unavailable")
    }

    @Test
    fun theAboutEntryOpensTheAboutPage() {
        launchLoggedIn("13800000708")
        openMy()
        compose.onNodeWithText("关于我们").performClick()
        waitFor { webViews().isNotEmpty() }
        assertEquals("http://app.example/h5/aboutus.html", shadowOf(webViews().single()).lastLoadedUrl)
    }

    @Test
    fun theAuthEntryShowsTheMessageOfAUserUnderReview() {
        // This account is logged in through the API with a password instead of being registered,
        // and the test expects the server to hold it as under review.
        launch(agreed = true, token = logIn("13900000009", "pass1234").data!!.token.token)
        openMy()
        compose.onNodeWithText("创作者认证").performClick()
        waitForText("您的认证申请正在审核中")
    }

    @Test
    fun logOutReturnsToLoginAndARestartStartsThere() {
        launchLoggedIn("13800000703")
        openMy()
        // Logout asks for confirmation first; once confirmed, the login flag is cleared and a
        // restart opens on the login page.
        compose.onNodeWithText("退出登录").performClick()
        waitForText("确定要退出登录吗？")
        compose.onNodeWithText("确定").performClick()
        waitForText("账号登录")
        assertFalse(Utils.isLogin())
        restart()
        waitForText("账号登录")
    }
}
