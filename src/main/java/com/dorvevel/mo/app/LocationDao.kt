package com.dorvevel.mo.app

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.time.Instant
import java.util.UUID

/**
 * Data Access Object (DAO) for interacting with the location data in the Room database.
 * Defines methods to insert, update, and retrieve location data stored in the database.
 */
@Dao
interface LocationDao {

    /**
     * Inserts a new location entry into the database.
     * If there is a conflict (i.e., a location with the same ID already exists), the insertion is ignored.
     * @param location The location entry to insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertLocation(location: LocationEntry)

    /**
     * Retrieves the count of unsynced location entries.
     * Unsynced locations are those that have not yet been successfully transmitted to the server.
     * @return The number of unsynced locations in the database.
     */
    @Query("SELECT COUNT(*) FROM location_table WHERE synced = 0")
    suspend fun getUnsyncedLocationCount(): Int

    /**
     * Retrieves the count of synced location entries.
     * @return The number of synced locations in the database.
     */
    @Query("SELECT COUNT(*) FROM location_table WHERE synced = 1")
    suspend fun getSyncedLocationCount(): Int

    /**
     * Retrieves all unsynced location entries, ordered by timestamp in descending order.
     * This allows for processing the most recent unsynced locations first.
     * @return A list of unsynced location entries.
     */
    @Query("SELECT * FROM location_table WHERE synced = 0 ORDER BY timestamp DESC")
    suspend fun getUnsyncedLocations(): List<LocationEntry>

    /**
     * Marks a specific location entry as synced in the database and stores
     * the data container and the time it was received.
     */
    @Query("UPDATE location_table SET synced = 1, data_container = :dataContainer, time_received = :timeReceived WHERE id = :id")
    suspend fun markAsSynced(id: UUID, dataContainer: String, timeReceived: Instant)
}
