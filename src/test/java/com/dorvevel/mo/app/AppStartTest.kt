/*
 * Robolectric tests of two entry points: the launcher intent opening the event selection screen,
 * and LocationService storing a location entry that it builds. The first test starts SupabaseStub
 * around the activity and stops it in finally, so a failed assertion still frees it. tearDown runs
 * forgetDatabase after every test, whether the test passed or failed.
 */
package com.dorvevel.mo.app

import android.app.Application
import android.content.Intent
import android.location.Location
import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SignalStrengthBuilder
import stubs.SupabaseStub

/** Also the app's start here: the launcher activity, with the server stand-in running. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = forgetDatabase()

    @Test
    fun launcherIntentOpensEventSelectionScreen() {
        val stub = SupabaseStub().start()
        try {
            // The manifest's launcher intent must name EventSelectionActivity, so the activity
            // launched here is the one users get.
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            assertEquals(EventSelectionActivity::class.java.name, launcher.component!!.className)
            ActivityScenario.launch<EventSelectionActivity>(launcher).use {
                compose.onNodeWithText("Enter the event code").assertExists()
                // Prints the semantics tree to the test output; it asserts nothing.
                println(compose.onRoot().printToString())
            }
        } finally {
            stub.stop()
        }
    }

    @Test
    fun locationFixIsStoredForTheEventAndItem() {
        val start = Intent(app, LocationService::class.java)
            .putExtra("APP_VIEWPORT", "City Run 2024")
            .putExtra("DATA_CONTAINER", "city_run_2024")
            .putExtra("VIEWPORT_ITEM_KEY", "runner-1")
        // create then startCommand(0, 1) runs onCreate and one onStartCommand with no flags and
        // start id 1, so the service has its start intent and extras before the entry is built.
        val service = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1).get()
        // No cell reported (no SIM, airplane mode): the fix is still stored, without an ASU level.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSignalStrength(SignalStrengthBuilder.newBuilder().build())
        val fix = Location("fused").apply { latitude = 52.52; longitude = 13.405 }
        runBlocking { service.locationRepository.saveLocation(service.createLocationEntry(fix)) }

        // No SupabaseStub runs in this test, so the upload inside saveLocation fails and the row
        // stays unsynced. single() also fails if more than one row exists.
        val stored = runBlocking { AppDatabase.getDatabase(app).locationDao().getUnsyncedLocations() }.single()
        assertEquals("city_run_2024", stored.dataContainer)
        assertEquals("runner-1", stored.appViewportMo)
        // Delta 0.0 demands the exact double back, which the REAL column keeps.
        assertEquals(52.52, stored.latitude, 0.0)
        assertEquals(13.405, stored.longitude, 0.0)
        assertNull(stored.gsmSignalAsuLevel)
    }
}
