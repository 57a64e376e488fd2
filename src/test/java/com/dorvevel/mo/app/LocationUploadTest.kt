/*
 * Robolectric tests of LocationRepository uploading to SupabaseStub. One entry is sent while the
 * server runs, and another, saved while the server is down, goes out with the next save. Each test
 * starts the server itself when it needs it, and tearDown stops it and calls forgetDatabase.
 */
package com.dorvevel.mo.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SupabaseStub

@RunWith(RobolectricTestRunner::class)
class LocationUploadTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val stub = SupabaseStub()
    private val repository = LocationRepository(app)
    private val locationDao = AppDatabase.getDatabase(app).locationDao()

    @After
    fun tearDown() {
        stub.stop()
        forgetDatabase()
    }

    /**
     * id and direction are left to their defaults; the repository's encodeDefaults = true is what
     * puts them into the JSON that the assertions below read.
     */
    private fun fix(latitude: Double) = LocationEntry(
        dataContainer = "city_run_2024", timeGenerated = Instant.parse("2024-05-01T10:15:30.250Z"),
        appVersion = "1.0", appViewport = "City Run 2024", appInstanceId = "instance", androidId = "android",
        deviceModel = "device", androidVersion = "15", command = "data", event = "timed report",
        latitude = latitude, longitude = 13.405, altitude = null, speed = null, course = null, bearing = null,
        accuracy = null, verticalAccuracy = null, satelliteCt = null, mockLocation = false, gsmSignal = null,
        gsmSignalLevel = null, gsmSignalAsuLevel = null, batteryPercentage = null
    )

    /**
     * Pair of synced count to unsynced count.
     */
    private fun counts() = runBlocking { locationDao.getSyncedLocationCount() to locationDao.getUnsyncedLocationCount() }

    @Test
    fun savedFixArrivesInItsDataContainerAndIsMarkedSynced() {
        stub.start()
        val entry = fix(52.52)
        runBlocking { repository.saveLocation(entry) }
        val row = stub.rows("city_run_2024").single()
        assertEquals(entry.id.toString(), row["id"]!!.jsonPrimitive.content)
        assertEquals("52.52", row["latitude"]!!.jsonPrimitive.content)
        // Milliseconds survive the round trip as ISO-8601 text.
        assertEquals("2024-05-01T10:15:30.250Z", row["time_generated"]!!.jsonPrimitive.content)
        assertEquals("in", row["direction"]!!.jsonPrimitive.content)
        assertEquals(1 to 0, counts())
    }

    @Test
    fun fixSavedWhileServerIsDownGoesOutWithTheNextOne() {
        runBlocking { repository.saveLocation(fix(52.52)) }
        // First save with no server: the upload fails, leaving 0 synced and 1 unsynced.
        assertEquals(0 to 1, counts())
        stub.start()
        runBlocking { repository.saveLocation(fix(52.53)) }
        // The second save inserts its entry and then sends both unsynced rows, so 2 rows arrive
        // and the counts become 2 to 0.
        assertEquals(2, stub.rows("city_run_2024").size)
        assertEquals(2 to 0, counts())
    }
}
