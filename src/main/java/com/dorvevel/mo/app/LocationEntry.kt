/*
 * Holds one location fix together with the app and device details captured with it, as an
 * immutable record that kotlinx.serialization maps to snake_case field names.
 */
package com.dorvevel.mo.app

import java.time.Instant
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults are evaluated at each construction, so every new entry gets a fresh random id and the
 * current time as timeGenerated. When decoding, a missing id or time_generated likewise receives a
 * newly generated value rather than failing. Properties without defaults, including nullable ones
 * such as altitude, must be supplied. Whether defaulted values appear in encoded output depends on
 * the format's encodeDefaults setting.
 */
@Serializable
data class LocationEntry(
    @Serializable(with = UUIDSerializer::class)
    val id: UUID = UUID.randomUUID(),
    @SerialName("data_container") val dataContainer: String,
    @SerialName("direction") val direction: String = "in",
    @SerialName("time_generated") @Serializable(with = InstantSerializer::class)
    val timeGenerated: Instant = Instant.now(),
    @SerialName("time_received") @Serializable(with = InstantSerializer::class)
    val timeReceived: Instant? = null,
    @SerialName("app_version") val appVersion: String,
    @SerialName("app_viewport") val appViewport: String,
    @SerialName("app_viewport_mo") val appViewportMo: String? = null,
    @SerialName("app_instance_id") val appInstanceId: String,
    @SerialName("supabase_id") @Serializable(with = UUIDSerializer::class)
    val supabaseId: UUID? = null,
    @SerialName("android_id") val androidId: String,
    @SerialName("device_model") val deviceModel: String,
    @SerialName("android_version") val androidVersion: String,
    val command: String,
    val event: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double?,
    val speed: Float?,
    val course: Float?,
    val bearing: Float?,
    val accuracy: Float?,
    @SerialName("vertical_accuracy") val verticalAccuracy: Float?,
    @SerialName("satellite_ct") val satelliteCt: Int?,
    @SerialName("mock_location") val mockLocation: Boolean,
    @SerialName("gsm_signal") val gsmSignal: Float?,
    @SerialName("gsm_signal_level") val gsmSignalLevel: Float?,
    @SerialName("gsm_signal_asu_level") val gsmSignalAsuLevel: Float?,
    @SerialName("battery_percentage") val batteryPercentage: Float?
)
