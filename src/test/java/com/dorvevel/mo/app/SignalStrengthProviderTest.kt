/*
 * Checks that SignalStrengthProvider rates a GSM RSSI, pushed through Robolectric's shadow
 * TelephonyManager, as a quality label: "Unknown" before any report, -65 dBm as "Fair" and -95 dBm
 * as "Very Poor". It also checks that reports arriving after stopListening leave the last label in
 * place.
 */
package com.dorvevel.mo.app

import android.app.Application
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellSignalStrengthGsmBuilder
import org.robolectric.shadows.SignalStrengthBuilder

@RunWith(RobolectricTestRunner::class)
class SignalStrengthProviderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

    /**
     * Wraps a single GSM cell whose RSSI is dbm in a SignalStrength and sets it on the shadow as
     * the phone's current strength.
     */
    private fun report(dbm: Int) = telephony.setSignalStrength(
        SignalStrengthBuilder.newBuilder()
            .setCellSignalStrengths(listOf(CellSignalStrengthGsmBuilder.newBuilder().setRssi(dbm).build()))
            .build()
    )

    @Test
    fun ratesTheReportedSignalInDbmBands() {
        val provider = SignalStrengthProvider(app)
        // No report has reached the provider yet, so it has nothing to rate.
        assertEquals("Unknown", provider.getSignalQuality())
        provider.startListening()
        report(-65)
        assertEquals("Fair", provider.getSignalQuality())
        report(-95)
        assertEquals("Very Poor", provider.getSignalQuality())
        provider.stopListening()
        // A strong -55 report after stopListening must not replace the earlier "Very Poor".
        report(-55)
        assertEquals("Very Poor", provider.getSignalQuality())
    }
}
