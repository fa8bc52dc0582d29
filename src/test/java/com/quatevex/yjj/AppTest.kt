package com.quatevex.yjj

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.server.YjjServer

/**
 * Starts the app as its launcher does (YJJApp, then MainActivity) against the replacement server.
 */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    companion object {
        lateinit var server: YjjServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = YjjServer.start()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    var scenario: ActivityScenario<MainActivity>? = null

    /** A fresh start: agreement not yet accepted and nobody logged in, unless the test says so. */
    fun launch(agreed: Boolean = false, token: String? = null): ActivityScenario<MainActivity> {
        Utils.putBoolean("showUserAgrrement", !agreed)
        Utils.putLogin(token != null)
        Utils.putToken(token ?: "")
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    fun restart(): ActivityScenario<MainActivity> {
        scenario?.close()
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    fun waitForText(text: String, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun waitGone(text: String, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

    @After
    fun closeActivity() {
        scenario?.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
