/*
 * Drives SimpleEstimoteMonitor end to end on advertised location packets: two zones share one
 * scan, readings become enter and exit calls per identifier, a reading that first lands between
 * the thresholds goes to the zone's error action, and stopping the handler ends the scan.
 */
package com.estimote.proximity_sdk.monitoring

import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.proximity_sdk.exception.UnableToDetectMonitoringStateException
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.EstimoteMonitoringUseCaseFactory
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.SimpleEstimoteMonitor
import com.estimote.scanning_sdk.api.EstimoteBluetoothScannerFactory
import com.estimote.scanning_sdk.api.StandInBluetooth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SimpleEstimoteMonitorTest {

    private val events = mutableListOf<String>()
    private val errors = mutableListOf<Throwable>()

    @Before
    fun setUp() {
        // StandInBluetooth keeps its scans across tests, so they are cleared before each one.
        StandInBluetooth.scans.clear()
    }

    // Measured power -60 dBm; with 2 m wanted, -54 is 0.5 m, -66 is 2 m (between the thresholds), -80 is 10 m.
    private fun beacon(deviceId: String, rssi: Int) = StandInBluetooth.advertise(EstimoteLocation(deviceId, rssi, -60))

    @Test
    fun `zone gets enter and exit of each of its identifiers from one scan, and stop ends it`() {
        val monitor = SimpleEstimoteMonitor(
            EstimoteBluetoothScannerFactory(RuntimeEnvironment.getApplication()).getSimpleScanner(),
            EstimoteMonitoringUseCaseFactory(), { it.withLowLatencyPowerMode() })
        monitor.addMonitoringZones(
            monitor.zoneBuilder().forMultipleIdentifiers("a", "b").withDesiredMeanTriggerDistance(2.0)
                .withOnEnterAction { events.add("enter $it") }
                .withOnExitAction { events.add("exit $it") }
                .withOnErrorAction { errors.add(it) }
                .create(),
            monitor.zoneBuilder().forSingleIdentifier("c").withOnEnterAction { events.add("enter c in far zone") }.create())
        val handler = monitor.start()
        assertEquals(1, StandInBluetooth.runningScans.size)

        // a at 0.5 m is below the 1.5 m lower threshold, so it enters; d belongs to no zone and is
        // ignored.
        beacon("a", -54)
        beacon("d", -54)
        // b's first reading is 2 m, between 1.5 and 2.5, so no side is known yet and the error
        // names b; its next reading at 0.5 m enters.
        beacon("b", -66)
        beacon("b", -54)
        // a at 2 m is BORDER and keeps its inside side; at 10 m it exits.
        beacon("a", -66)
        beacon("a", -80)
        handler.stop()

        assertEquals(listOf("enter a", "enter b", "exit a"), events)
        assertEquals("b", (errors.single() as UnableToDetectMonitoringStateException).identifier)
        assertTrue(StandInBluetooth.runningScans.isEmpty())
    }
}
