/*
 * Gathers the strings stored with each location entry: app version, a per-installation ID,
 * ANDROID_ID, manufacturer plus model, and the Android release. A missing version or ANDROID_ID
 * becomes an empty string rather than null.
 */
package com.dorvevel.mo.app

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * Describes this installation and device for each stored location entry.
 */
class DeviceInfoProvider(private val context: Context) {

    fun getAppVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** A random UUID made on first use and kept in SharedPreferences. */
    fun getAppInstanceId(): String {
        val preferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE)
        // On the first call nothing is stored, so a new UUID is saved with apply, which writes
        // asynchronously; later calls return the stored value.
        return preferences.getString("app_instance_id", null)
            ?: UUID.randomUUID().toString().also {
                preferences.edit().putString("app_instance_id", it).apply()
            }
    }

    fun getAndroidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun getAndroidVersion(): String = Build.VERSION.RELEASE
}
