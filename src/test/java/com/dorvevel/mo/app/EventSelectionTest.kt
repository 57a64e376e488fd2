/*
 * Robolectric Compose tests of EventSelectionActivity against SupabaseStub. They cover a known
 * code opening MainActivity with the event's extras; empty, unknown and unreachable codes; the
 * language switch; and the exit button. The rule launches the activity before @Before starts the
 * server, which works because no request goes out until Confirm is clicked.
 */
package com.dorvevel.mo.app

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import stubs.SupabaseStub

@RunWith(RobolectricTestRunner::class)
class EventSelectionTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val stub = SupabaseStub()

    @get:Rule
    val compose = createAndroidComposeRule<EventSelectionActivity>()

    @Before
    fun startServer() {
        stub.start()
    }

    @After
    fun stopServer() {
        stub.stop()
        forgetDatabase()
    }

    private fun confirm(code: String) {
        // An empty code skips typing, so Confirm is clicked with the empty field.
        if (code.isNotEmpty()) compose.onNodeWithText("Event code").performTextInput(code)
        compose.onNodeWithText("Confirm").performClick()
    }

    /**
     * The lookup runs on Dispatchers.IO, outside what the compose rule waits for, so results are
     * polled for up to 5000 ms.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun knownCodeOpensMainActivityWithTheEvent() {
        confirm("RUN24")
        compose.waitUntil(5000) { shadowOf(app).peekNextStartedActivity() != null }
        // peekNextStartedActivity only looks; nextStartedActivity removes the intent and returns
        // it.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("City Run 2024", opened.getStringExtra("APP_VIEWPORT"))
        assertEquals("city_run_2024", opened.getStringExtra("DATA_CONTAINER"))
        assertEquals("https://maps.example/city-run-2024", opened.getStringExtra("VIEWPORT_URL"))
        val items = Json.decodeFromString<ViewportItemList>(opened.getStringExtra("VIEWPORT_ITEMS")!!)
        assertEquals(listOf("runner-1", "bike-1"), items.options.map { it.key })
    }

    @Test
    fun emptyWrongOrUnreachableCodeShowsInvalidAndOpensNothing() {
        confirm("")
        waitForText("Invalid event code")
        confirm("NOPE")
        waitForText("Invalid event code")
        // Clearing matters: typing RUN24 onto NOPE would give NOPERUN24. Each edit also hides the
        // message, so every wait sees a new result.
        compose.onNodeWithText("NOPE").performTextClearance()
        // With the server stopped the lookup throws, and the screen treats that like an unknown
        // code.
        stub.stop()
        confirm("RUN24")
        waitForText("Invalid event code")
        // None of the three attempts may have opened an activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun choosingGermanShowsTheScreenInGerman() {
        compose.onNodeWithText("Deutsch").performClick()
        waitForText("Veranstaltungscode eingeben")
        // A fresh activity still shows German, so the choice outlives the activity it was made in.
        ActivityScenario.launch(EventSelectionActivity::class.java).use {
            waitForText("Beenden")
        }
    }

    @Test
    fun exitCancelsNotificationsAndEndsTheProcess() {
        val notificationManager = app.getSystemService(NotificationManager::class.java)!!
        // Posted first so the check below shows that Exit cancelled it, rather than that there was
        // never one.
        notificationManager.notify(1, Notification.Builder(app, "test").setSmallIcon(R.mipmap.movingobject_launcher).build())
        compose.onNodeWithText("Exit").performClick()
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }
}
