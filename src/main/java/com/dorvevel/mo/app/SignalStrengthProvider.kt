package com.dorvevel.mo.app

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

class SignalStrengthProvider(private val context: Context) {

    private val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private var listener: PhoneStateListener? = null
    /**
     * Stays -1 until the first callback arrives; only the listener writes it.
     */
    var signalStrength: Int = -1
        private set


    fun startListening() {
        listener = object : PhoneStateListener() {
            override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                updateSignalStrength(signalStrength)
            }
        }
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    fun stopListening() {
        listener?.let {
            // LISTEN_NONE unregisters the listener. Does nothing if startListening never ran.
            telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE)
        }
    }

    private fun updateSignalStrength(signalStrength: SignalStrength) {
        // dBm of the first reported cell signal, the one LocationService also reads; -1 when none.
        this.signalStrength = signalStrength.cellSignalStrengths.firstOrNull()?.dbm ?: -1
    }

    fun getSignalQuality(): String {
        // Tested strongest first, so each branch covers a ten-unit band: -65 gives "Fair". The
        // -1 of no reading is tested before the bands, which it would otherwise fall in.
        return when {
            signalStrength == -1 -> "Unknown"
            signalStrength >= -50 -> "Excellent"
            signalStrength >= -60 -> "Good"
            signalStrength >= -70 -> "Fair"
            signalStrength >= -80 -> "Poor"
            signalStrength != -1 -> "Very Poor"
            else -> "Unknown"
        }
    }
}
