/*
 * Wraps the system BatteryManager so callers get the charge as a Float and whether the device is
 * charging, both read fresh on every call.
 */
package com.dorvevel.mo.app

import android.content.Context
import android.os.BatteryManager

/**
 * Reads the system's battery state.
 */
class BatteryStatusChecker(context: Context) {

    private val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    /** The charge from 0 to 100. */
    fun getBatteryPercentage(): Float =
        batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toFloat()

    fun isCharging(): Boolean = batteryManager.isCharging
}
