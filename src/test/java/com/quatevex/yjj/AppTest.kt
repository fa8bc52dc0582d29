package com.quatevex.yjj

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.RetrofitBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.server.YjjServer

/** Runs a task at once on the main thread (queued behind the one running), or posts it there. */
class MainResuming : CoroutineDispatcher() {
    private val main = Handler(Looper.getMainLooper())
    private val queue = ArrayDeque<Runnable>()
    private var running = false

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        if (Looper.myLooper() != main.looper) { main.post(block); return }
        queue.addLast(block)
        if (running) return
        running = true
        try { while (queue.isNotEmpty()) queue.removeFirst().run() } finally { running = false }
    }
}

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

    /** What reached a thread's uncaught-exception handler (on a device, a crash of the app). */
    private val crashes = Collections.synchronizedList(mutableListOf<Throwable>())

    @Before
    fun recordCrashes() = Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }

    /**
     * Takes [action] while the server is down (in its place every request is answered 503) and
     * waits until a request of it has been refused.
     */
    fun refusedWhile(action: () -> Unit) {
        server.stop()
        val refused = AtomicInteger()
        val down = HttpServer.create(InetSocketAddress("127.0.0.1", server.port), 0).apply {
            createContext("/") { it.sendResponseHeaders(503, -1); it.close(); refused.incrementAndGet() }
            start()
        }
        try {
            action()
            waitFor { refused.get() > 0 }
        } finally {
            down.stop(0)
            server.listen()
        }
    }

    /**
     * The test rule's dispatcher runs the composition's coroutines unconfined, so after
     * `withContext(Dispatchers.IO)` they go on on the IO thread, where the app's own dispatcher
     * brings them back to the main thread (Toasts and navigation need it). Have the rule's
     * frame clock dispatch through [MainResuming].
     */
    @Before
    fun resumeOnMain() {
        fun Any.declared(name: String) = generateSequence<Class<*>>(javaClass) { it.superclass }
            .first { c -> c.declaredFields.any { it.name == name } }.getDeclaredField(name).apply { isAccessible = true }
        val environment = compose.declared("environment").get(compose)
        val clock = environment.declared("frameClock").get(environment)
        val interceptor = clock.declared("frameDeferringInterceptor").get(clock)
        interceptor.declared("parentDispatcher").set(interceptor, MainResuming())
    }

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

    /** The text fields on screen, in layout order. */
    fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /** Registers a user through the app's ApiService and returns the token the server issued. */
    fun registerUser(mobile: String, password: String): String = runBlocking {
        RetrofitBuilder.apiService.getRegisterCode(ApiService.params().apply { put("mobile", mobile) })
        val code = server.sentCode("register", mobile)!!
        RetrofitBuilder.apiService.registerUser(ApiService.params().apply {
            put("mobile", mobile); put("captcha", code); put("password", password)
        }).data!!.token.token
    }

    /** Taps the screen's code button and returns the code the server sent for [purpose]. */
    fun tapForCode(purpose: String, mobile: String): String {
        compose.onNodeWithText("获取验证码").performClick()
        waitFor { server.sentCode(purpose, mobile) != null }
        return server.sentCode(purpose, mobile)!!
    }

    /** Waits for a condition, letting the main looper run (results come back through Dispatchers.Main). */
    fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    fun waitForText(text: String, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun waitGone(text: String, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

    /** Logged in as a fresh user, agreement accepted. */
    fun launchLoggedIn(mobile: String): ActivityScenario<MainActivity> =
        launch(agreed = true, token = registerUser(mobile, "secret9"))

    /** The Android views of a type that the screen shows (Compose hosts them), dialogs and sheets included. */
    inline fun <reified T : View> views(): List<T> = allViews().filterIsInstance<T>()

    fun allViews(): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        scenario!!.onActivity { WindowManagerGlobal.getInstance().viewRootNames.forEach { name ->
            walk(WindowManagerGlobal.getInstance().getRootView(name)) } }
        return found
    }

    fun webViews(): List<WebView> = views()

    @After
    fun closeActivity() {
        scenario?.close()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(emptyList<Throwable>(), crashes.toList())
    }
}
