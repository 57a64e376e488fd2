/*
 * Saves each location entry locally first and then tries to upload every entry still marked
 * unsynced, so the database works as an outbox for the server. Uploads run one after another on
 * Dispatchers.IO as JSON POSTs, and only a 2xx answer marks an entry synced, stamped with the sync
 * time.
 */
package com.dorvevel.mo.app

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Stores location entries in the app's database and uploads the unsynced ones to the server of
 * BuildConfig.SUPABASE_URL, one POST to the table named after each entry's data container.
 */
class LocationRepository(context: Context) {

    private val locationDao = AppDatabase.getDatabase(context).locationDao()

    // Every field goes out, defaults included.
    private val json = Json { encodeDefaults = true }

    /**
     * Stores the entry, then sends every unsynced entry. An entry the server does not accept stays
     * unsynced and goes out again with the next saved entry.
     */
    suspend fun saveLocation(entry: LocationEntry) {
        locationDao.insertLocation(entry)
        // Runs after the insert, so the new entry is in this list. With two earlier failed entries
        // waiting, the loop makes three POSTs.
        for (unsynced in locationDao.getUnsyncedLocations()) {
            if (upload(unsynced)) {
                locationDao.markAsSynced(unsynced.id, unsynced.dataContainer, Instant.now())
            }
        }
    }

    /**
     * Returns false instead of throwing on network errors, so one failed entry does not stop the
     * loop over the others.
     */
    private suspend fun upload(entry: LocationEntry): Boolean = withContext(Dispatchers.IO) {
        try {
            val connection = URL("${BuildConfig.SUPABASE_URL}/rest/v1/${entry.dataContainer}")
                .openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("apikey", BuildConfig.SUPABASE_KEY)
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use {
                    it.write(json.encodeToString(LocationEntry.serializer(), entry).toByteArray())
                }
                // Any 2xx counts as accepted; a 4xx or 5xx returns false without the body being
                // read.
                connection.responseCode in 200..299
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            false
        }
    }
}
