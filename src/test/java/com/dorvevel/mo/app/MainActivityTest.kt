/*
 * Robolectric Compose tests of MainActivity opened with an event's extras. Picking an item and
 * agreeing starts LocationService with those extras, while disagreeing starts nothing, and Stop
 * ends a running recording. An event without items still links its map URL, and the service's
 * notification reopens the screen in recording mode. A sync line shows the counts of stored rows.
 */
package com.dorvevel.mo.app

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Two options in the JSON that the screen and the service receive through VIEWPORT_ITEMS, each
     * with key, short_name and display_name; the assertions find the options by display_name.
     */
    private val items = """{"options":[{"key":"runner-1","short_name":"R1","display_name":"Runner 1"},""" +
        """{"key":"bike-1","short_name":"B1","display_name":"Support bike"}]}"""

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = forgetDatabase()

    /**
     * extras is applied last, so a test can add an extra such as IS_RECORDING or replace one set
     * here.
     */
    private fun open(viewportItems: String?, extras: Intent.() -> Unit = {}) = ActivityScenario.launch<MainActivity>(
        Intent(app, MainActivity::class.java)
            .putExtra("APP_VIEWPORT", "City Run 2024")
            .putExtra("DATA_CONTAINER", "city_run_2024")
            .putExtra("VIEWPORT_ITEMS", viewportItems)
            .putExtra("VIEWPORT_URL", "https://maps.example/city-run-2024")
            .apply(extras)
    )

    @Test
    fun pickingAnItemAndAgreeingStartsRecordingForIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        open(items).use {
            compose.onNodeWithText("Event: City Run 2024").assertExists()
            compose.onNodeWithText("Runner 1").assertExists()
            compose.onNodeWithText("Support bike").performClick()
            compose.onNodeWithText("Start recording").performClick()
            compose.onNodeWithText("Agree").performClick()
            // Runs whatever the clicks posted to the main looper before the started service is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedService
            assertEquals(LocationService::class.java.name, started.component!!.className)
            // bike-1 is the key of the clicked Support bike option, not of the first option.
            assertEquals("bike-1", started.getStringExtra("VIEWPORT_ITEM_KEY"))
            assertEquals("City Run 2024", started.getStringExtra("APP_VIEWPORT"))
            assertEquals("city_run_2024", started.getStringExtra("DATA_CONTAINER"))
            // The items JSON is passed on unchanged, character for character.
            assertEquals(items, started.getStringExtra("VIEWPORT_ITEMS"))
            assertEquals("https://maps.example/city-run-2024", started.getStringExtra("VIEWPORT_URL"))
            compose.onNodeWithText("Data is being collected").assertExists()
        }
    }

    @Test
    fun disagreeingStartsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        open(items).use {
            compose.onNodeWithText("Start recording").performClick()
            compose.onNodeWithText("Disagree").performClick()
            compose.onNodeWithText("Data is not being collected").assertExists()
            assertNull(shadowOf(app).nextStartedService)
        }
    }

    @Test
    fun stopEndsTheRunningRecording() {
        // With IS_RECORDING true the screen opens already offering Stop recording, even though
        // this test started no service.
        open(items, { putExtra("IS_RECORDING", true) }).use {
            compose.onNodeWithText("Stop recording").performClick()
            // nextStoppedService holds the intent of the stop call; afterwards the screen offers
            // Start recording again.
            assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
            compose.onNodeWithText("Start recording").assertExists()
        }
    }

    @Test
    fun eventWithoutItemsSaysSoAndMapLinkOpensTheUrl() {
        // The string "null", not a missing extra: the items are JSON null, which the screen shows
        // as no items.
        open("null").use {
            compose.onNodeWithText("No items for this event").assertExists()
            // Tapping the map line sends an ACTION_VIEW intent with the URL as its data.
            compose.onNodeWithText("Map: https://maps.example/city-run-2024").performClick()
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://maps.example/city-run-2024", opened.dataString)
        }
    }

    @Test
    fun notificationOfTheServiceReopensTheScreenAsRecording() {
        val start = Intent(app, LocationService::class.java)
            .putExtra("APP_VIEWPORT", "City Run 2024")
            .putExtra("DATA_CONTAINER", "city_run_2024")
            .putExtra("VIEWPORT_ITEM_KEY", "bike-1")
            .putExtra("VIEWPORT_ITEMS", items)
        // Built without VIEWPORT_URL; the foreground notification names the event from
        // APP_VIEWPORT.
        val service = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Tracking locations for City Run 2024", shadowOf(notification).contentText)
        // savedIntent is the intent inside the notification's PendingIntent, so launching it opens
        // what a tap would open.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("IS_RECORDING", false))
        ActivityScenario.launch<MainActivity>(tap).use {
            compose.onNodeWithText("Stop recording").assertExists()
        }
    }

    @Test
    fun syncLineCountsTheStoredRows() {
        val locationDao = AppDatabase.getDatabase(app).locationDao()
        // Only DATA_CONTAINER is given; the service is used here just to build entries through
        // createLocationEntry.
        val service = Robolectric.buildService(LocationService::class.java,
            Intent(app, LocationService::class.java).putExtra("DATA_CONTAINER", "city_run_2024")).create().startCommand(0, 1).get()
        runBlocking {
            // Three entries from an empty Location, then one of them is marked synced, giving 1
            // synced and 2 not.
            repeat(3) { locationDao.insertLocation(service.createLocationEntry(Location("fused"))) }
            val synced = locationDao.getUnsyncedLocations().first()
            locationDao.markAsSynced(synced.id, synced.dataContainer, Instant.now())
        }
        open(items).use {
            // Polled for up to 5000 ms, since the counts come from the database and need not be
            // shown in the first frame.
            compose.waitUntil(5000) {
                compose.onAllNodesWithText("Synced: 1, not synced: 2").fetchSemanticsNodes().isNotEmpty()
            }
        }
    }
}
