package com.dorvevel.mo.app

import androidx.room.TypeConverter
import java.time.Instant

/**
 * Converter for handling Instant objects in the Room database.
 * This class provides methods to convert between timestamps (Long) and Instant objects.
 */
class InstantConverter {

    /**
     * Converts a timestamp in milliseconds to an Instant object.
     * @param value The timestamp in milliseconds since the epoch, or null.
     * @return An Instant object corresponding to the timestamp, or null if the input is null.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): Instant? {
        // Null maps to null; 1500 becomes 1.5 seconds after the epoch.
        return value?.let { Instant.ofEpochMilli(it) }
    }

    /**
     * Converts an Instant object to a timestamp in milliseconds.
     * @param instant The Instant object to convert, or null.
     * @return A Long representing the timestamp in milliseconds since the epoch, or null if the input is null.
     */
    @TypeConverter
    fun toTimestamp(instant: Instant?): Long? {
        // Digits below a millisecond are dropped, so a round trip through the database can change
        // the value.
        return instant?.toEpochMilli()
    }
}
