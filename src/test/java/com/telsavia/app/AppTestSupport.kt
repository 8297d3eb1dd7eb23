package com.telsavia.app

import android.content.Context
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import com.telsavia.app.data.TelsaviaApi
import com.telsavia.stub.TelsaviaStubServer
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.Rule
import java.net.HttpURLConnection
import java.net.UnknownHostException

/**
 * Starts the stub backend on a free port of 127.0.0.1, points MainActivity at it and drives the
 * app through Compose as a person would.
 */
abstract class AppTestSupport {
    /**
     * The empty rule starts no activity. Tests can prepare prefs first and then call launch()
     * themselves.
     */
    @get:Rule
    val compose: ComposeTestRule = createEmptyComposeRule()

    lateinit var stub: TelsaviaStubServer
    lateinit var api: TelsaviaApi
    var scenario: ActivityScenario<MainActivity>? = null
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startStub() {
        // This runs first, before any request in the test is made.
        allowPatchRequests()
        stub = TelsaviaStubServer().start()
        api = TelsaviaApi(stub.baseUrl)
        // Set before any launch(), and cleared in stopStub.
        System.setProperty(MainActivity.API_URL_PROPERTY, stub.baseUrl)
        // Images load from the stub only: no test reaches a host outside this machine.
        Coil.setImageLoader(
            ImageLoader.Builder(context).okHttpClient {
                OkHttpClient.Builder().dns(object : Dns {
                    override fun lookup(hostname: String) =
                        if (hostname == "127.0.0.1") Dns.SYSTEM.lookup(hostname) else throw UnknownHostException(hostname)
                }).build()
            }.build()
        )
    }

    @After
    fun stopStub() {
        // scenario is null when the test never launched.
        scenario?.close()
        stub.stop()
        System.clearProperty(MainActivity.API_URL_PROPERTY)
    }

    /**
     * Android's HttpURLConnection sends PATCH (TelsaviaApi uses it); the JDK's, which Robolectric
     * leaves in place, refuses it unless PATCH is on its list of methods.
     */
    private fun allowPatchRequests() {
        // Reads the JDK's private static list of allowed methods. Swapping TRACE for PATCH keeps
        // the array length the same, and TRACE is then refused.
        val field = HttpURLConnection::class.java.getDeclaredField("methods").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val methods = field.get(null) as Array<String>
        val trace = methods.indexOf("TRACE")
        // On a second call TRACE is already gone, so nothing changes.
        if (trace >= 0) methods[trace] = "PATCH"
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /** Registers a user at the stub and saves the session, as a finished sign-up leaves it. */
    fun savedSession(phone: String = "03001234567", name: String = "Ali", welcomeGiftSeen: Boolean = true): String {
        // Registers through the stub API, not the UI. The password is the same for every user.
        val token = api.register(name, phone, "secret1")
        // commit() writes synchronously, so the session is stored before a following launch()
        // reads it.
        prefs().edit().putString("token", token.token).putString("phone", phone)
            .putBoolean("welcome_gift_seen", welcomeGiftSeen).commit()
        return token.token
    }

    /**
     * The file name and keys must match what the app reads.
     */
    fun prefs() = context.getSharedPreferences("telsavia", Context.MODE_PRIVATE)

    fun waitFor(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        try {
            // Waits up to 10 seconds. With substring set, a partial match counts.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
        } catch (timeout: ComposeTimeoutException) {
            throw AssertionError("\"$text\" never showed", timeout)
        }
        // When several nodes match, e.g. a title and a button with the same text, the first is
        // used.
        return compose.onAllNodes(hasText(text, substring))[0]
    }

    fun waitUntil(what: String, condition: () -> Boolean) {
        try {
            compose.waitUntil(10_000, condition)
        } catch (timeout: ComposeTimeoutException) {
            throw AssertionError("never: $what", timeout)
        }
    }

    /** Scrolls to the text first where it sits in a scrolling page. */
    fun click(text: String, substring: Boolean = false) {
        val node = waitFor(text, substring)
        // performScrollTo fails on a node with no scrolling parent, so that failure is ignored.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    fun type(placeholder: String, text: String) {
        waitFor(placeholder).performTextInput(text)
    }

    /**
     * Checks at once without waiting, so it is already true on a screen that has not drawn yet.
     */
    fun gone(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
}
