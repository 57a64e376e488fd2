package com.dorvevel.mo.app

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Changing LocationData's columns requires bumping version and adding a Room migration.
 */
@Database(entities = [LocationData::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun locationDao(): LocationDao

}
