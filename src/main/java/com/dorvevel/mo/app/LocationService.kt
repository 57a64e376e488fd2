/*
 * Runs a foreground service that receives fused location fixes and saves each one through
 * LocationRepository as a LocationEntry, tagged with the latest cell signal readings, the battery
 * level and device details. onCreate sets up the location client, the repository, the signal
 * listener and the location callback. onStartCommand then reads the viewport and container extras,
 * posts the notification and requests updates, so entries can only be built after a start command
 * has filled those fields. The signal fields are shared state: the phone listener writes them and
 * each new entry reads them. onDestroy detaches both the location callback and the signal
 * listener.
 */
package com.dorvevel.mo.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

import androidx.core.app.NotificationCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.time.Instant
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocationService : Service() {
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    internal lateinit var locationRepository: LocationRepository
    private lateinit var batteryStatusChecker: BatteryStatusChecker
    private lateinit var telephonyManager: TelephonyManager
    private var lowBatteryThreshold = 15.0f // 15% battery level
    /**
     * The three signal fields stay null until the first signal-strength callback arrives, so
     * entries saved before then carry null signal values.
     */
    private var gsmSignalAsuLevel: Float? = null
    private var gsmSignalLevel: Float? = null
    private var gsmSignal: Float? = null
    private lateinit var locationCallback: LocationCallback
    /**
     * currentViewport and dataContainer are lateinit and assigned only in onStartCommand, and both
     * createLocationEntry and createNotification read them.
     */
    private lateinit var currentViewport: String
    private var viewportItemKey: String? = null
    private var viewportItemOptions: String? = null
    private lateinit var dataContainer: String
    private var viewportUrl: String? = null

    override fun onCreate() {
        super.onCreate()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationRepository = LocationRepository(this)
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // phoneStateListener is declared further down, but it is a property initializer and is
        // built during construction, before the framework calls onCreate.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        batteryStatusChecker = BatteryStatusChecker(this)
        createLocationCallback()
    }

    private fun createLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                for (location in locationResult.locations) {
                    // Each fix in a batch is saved in its own IO coroutine, which keeps the saves
                    // off the main looper that delivers callbacks, but their completion order is
                    // not guaranteed.
                    CoroutineScope(Dispatchers.IO).launch {
                        locationRepository.saveLocation(createLocationEntry(location))
                    }
                }
            }
        }
    }

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            // Maps the 0 to 4 signal level to a percentage; for example, level 3 gives 3 / 4 * 100
            // = 75.
            gsmSignal = (signalStrength.level.toFloat() / 4) * 100
            gsmSignalLevel = signalStrength.level.toFloat()
            // From Q on, the ASU value comes from the first reported cell signal, not from the
            // GSM-specific getter, and is null while no cell is reported.
            gsmSignalAsuLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                signalStrength.cellSignalStrengths.firstOrNull()?.asuLevel?.toFloat()
            } else {
                signalStrength.gsmSignalStrength.toFloat()
            }
        }
    }

    /**
     * Reads the battery capacity fresh for every entry, while the signal fields hold whatever the
     * listener last reported; the bearing fills both bearing and course.
     */
    internal fun createLocationEntry(location: Location) : LocationEntry {
        val batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager
        val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toFloat()
        val deviceInfoProvider = DeviceInfoProvider(this)

        return LocationEntry(
            id = UUID.randomUUID(),
            dataContainer = dataContainer,
            direction = "in",
            timeGenerated = Instant.now(),
            appVersion = deviceInfoProvider.getAppVersion(),
            appViewport = currentViewport,
            appViewportMo = viewportItemKey,
            appInstanceId = deviceInfoProvider.getAppInstanceId(),
            androidId = deviceInfoProvider.getAndroidId(),
            deviceModel = deviceInfoProvider.getDeviceName(),
            androidVersion = deviceInfoProvider.getAndroidVersion(),
            command = "data",
            event = "timed report",
            latitude = location.latitude,
            longitude = location.longitude,
            altitude = location.altitude,
            speed = location.speed,
            bearing = location.bearing,
            course = location.bearing,
            accuracy = location.accuracy,
            verticalAccuracy = location.verticalAccuracyMeters,
            satelliteCt = null,
            mockLocation = location.isFromMockProvider,
            gsmSignal = gsmSignal,
            gsmSignalLevel = gsmSignalLevel,
            gsmSignalAsuLevel = gsmSignalAsuLevel,
            batteryPercentage = batteryLevel
        )
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // When an extra is missing, or the intent is null as it can be on a sticky restart, the
        // two lateinit strings fall back to "unknown" and the other fields become null.
        currentViewport = intent?.getStringExtra("APP_VIEWPORT") ?: "unknown"
        dataContainer = intent?.getStringExtra("DATA_CONTAINER") ?: "unknown"
        viewportItemKey = intent?.getStringExtra("VIEWPORT_ITEM_KEY")
        viewportItemOptions = intent?.getStringExtra("VIEWPORT_ITEMS")
        viewportUrl = intent?.getStringExtra("VIEWPORT_URL")
        // The notification is built from the fields set just above, and the service enters the
        // foreground before any location updates are requested.
        startForeground(NOTIFICATION_ID, createNotification(currentViewport))
        requestLocationUpdates()
        return START_STICKY
    }

    private fun requestLocationUpdates() {
        // The request profile is chosen once per start command, so later battery or charging
        // changes have no effect until the next start.
        val batteryLevel = batteryStatusChecker.getBatteryPercentage()
        val isCharging = batteryStatusChecker.isCharging()

        var locationRequest = LocationRequest.create().apply {
            interval = 60000   // Update location every 60 seconds
            fastestInterval = 30000  // Fastest update rate is 30 seconds
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }

        // The comparison is strict. At 40% and not charging the service uses high accuracy every
        // 10 s, and at 10% while charging it also uses high accuracy. At 10% or exactly 15% and
        // not charging it uses balanced power every 60 s.
        if (batteryLevel > lowBatteryThreshold || isCharging) {
            locationRequest = LocationRequest.create().apply {
                interval = 10000   // Update location every 10 seconds
                fastestInterval = 5000  // Fastest update rate is 5 seconds
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
        }

        try {
            // Callbacks are delivered on the main looper, which is why the saves are moved to IO
            // coroutines.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        } catch (e: SecurityException) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the same callback instance that was registered stops further saves once the
        // service is destroyed.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    private fun createNotification(viewport: String): Notification {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // This channel ID must match the one passed to the builder below; creating a channel that
        // already exists with the same ID does not add a second channel.
        val channel = NotificationChannel(
            "Location Service Channel",
            getString(R.string.location_service_notifications),
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager.createNotificationChannel(channel)

        // Sends the current extras back to MainActivity together with IS_RECORDING set to true,
        // and CLEAR_TOP reuses an existing instance instead of stacking a new one.
        val notificationIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("APP_VIEWPORT", currentViewport)
            putExtra("DATA_CONTAINER", dataContainer)
            putExtra("VIEWPORT_ITEM_KEY", viewportItemKey)
            putExtra("IS_RECORDING", true)
            putExtra("VIEWPORT_ITEMS", viewportItemOptions)
            putExtra("VIEWPORT_URL", viewportUrl)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent gets its extras
        // replaced, so tapping the notification always delivers the latest values.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(this, "Location Service Channel")
            .setContentTitle(getString(R.string.notification_title))
            .setContentText(getString(R.string.tracking_locations_for, viewport))
            .setSmallIcon(R.mipmap.movingobject_launcher)
            .setContentIntent(pendingIntent)
            .build()
    }

    companion object {
        /**
         * This ID is passed to startForeground, so the same ID always refers to this service's
         * notification.
         */
        const val NOTIFICATION_ID = 3287
    }
}
