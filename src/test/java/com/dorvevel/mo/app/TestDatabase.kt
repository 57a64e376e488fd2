/*
 * Clears AppDatabase's private static instance field by reflection; the null receiver works
 * because the field is static.
 */
package com.dorvevel.mo.app

/**
 * Robolectric keeps the app's classes, and so AppDatabase's single instance, from one test to the
 * next while each test has a new application and files; this forgets the instance.
 */
fun forgetDatabase() {
    AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
