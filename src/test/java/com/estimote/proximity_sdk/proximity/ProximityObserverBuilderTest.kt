/*
 * Runs the whole observer built by ProximityObserverBuilder on StandInCloud and StandInBluetooth:
 * desk zones chosen by attachment key and value, packets turned into enter, change and exit calls,
 * errors routed to the error action, and the power, analytics and telemetry options each checked
 * on what reaches the scan, the reporter or the cloud.
 */
package com.estimote.proximity_sdk.proximity

import com.estimote.analytics_plugin.api.StandInProximityAnalyticsReporter
import com.estimote.cloud_plugin.StandInCloud
import com.estimote.internal_plugins_api.cloud.CloudCredentials
import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment
import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull
import com.estimote.proximity_sdk.exception.UnableToDetectMonitoringStateException
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.EstimoteMonitoringUseCaseFactory
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.SimpleEstimoteMonitor
import com.estimote.proximity_sdk.proximity.mapping.AttachmentMappingProvider
import com.estimote.scanning_sdk.api.EstimoteBluetoothScannerFactory
import com.estimote.scanning_sdk.api.StandInBluetooth
import io.reactivex.subjects.SingleSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProximityObserverBuilderTest {

    /**
     * Registered in setUp; credentials differing in either field are refused by StandInCloud with
     * a SecurityException.
     */
    private val credentials = CloudCredentials("desks-app", "secret")
    private val events = mutableListOf<String>()
    private val errors = mutableListOf<Throwable>()

    @Before
    fun setUp() {
        // These objects live for the whole process, so each test starts from a cleared state
        // holding two lemon desks and one beetroot desk.
        StandInCloud.clear()
        StandInBluetooth.scans.clear()
        StandInProximityAnalyticsReporter.reports.clear()
        StandInCloud.registerApp(credentials)
        StandInCloud.registerDevice("lemon1", mapOf("desk" to "lemon"))
        StandInCloud.registerDevice("lemon2", mapOf("desk" to "lemon"))
        StandInCloud.registerDevice("beet", mapOf("desk" to "beetroot"))
    }

    private fun builder(cloudCredentials: CloudCredentials = credentials) =
        ProximityObserverBuilder(RuntimeEnvironment.getApplication(), cloudCredentials).withOnErrorAction { errors.add(it) }

    private fun observeDesks(builder: ProximityObserverBuilder = builder()): ProximityObserver.Handler {
        val observer = builder.build()
        // Zones are added before start(), whose handler the tests use to stop the scans.
        return observer.addProximityZones(deskZone(observer, "lemon"), deskZone(observer, "beetroot")).start()
    }

    private fun deskZone(observer: ProximityObserver, desk: String) =
        observer.zoneBuilder().forAttachmentKeyAndValue("desk", desk).inNearRange()
            .withOnEnterAction { events.add("$desk enter ${it.deviceId}") }
            .withOnChangeAction { attachments -> events.add("$desk change ${attachments.map { it.deviceId }}") }
            .withOnExitAction { events.add("$desk exit ${it.deviceId}") }
            .create()

    // Measured power -60 dBm: -50 is 0.3 m, -60 is 1 m (between the near range's thresholds), -80 is 10 m.
    private fun beacon(deviceId: String, rssi: Int) = StandInBluetooth.advertise(EstimoteLocation(deviceId, rssi, -60))

    @Test
    fun `zones see their own beacons enter, change and exit, and stop ends all`() {
        val handler = observeDesks()
        // The upper-case id still enters as lemon1 at 0.3 m, giving enter and then a change
        // listing one beacon.
        beacon("LEMON1", -50)
        // A second beacon joining an occupied zone gives only a change, no enter.
        beacon("lemon2", -50)
        // beet at 1 m lies between the near thresholds 0.75 and 1.25 and adds no event.
        beacon("beet", -60)
        // lemon2 at 1 m keeps its inside side; at 10 m it leaves, which shows only as a change
        // since lemon1 is still in.
        beacon("lemon2", -60)
        beacon("lemon2", -80)
        // The last beacon leaving gives exit and then an empty change.
        beacon("lemon1", -80)
        handler.stop()
        beacon("lemon1", -50)

        assertEquals(listOf(
            "lemon enter lemon1", "lemon change [lemon1]",
            "lemon change [lemon1, lemon2]",
            "lemon change [lemon1]",
            "lemon exit lemon1", "lemon change []"), events)
        assertEquals(emptyList<Throwable>(), errors)
        assertTrue(StandInBluetooth.runningScans.isEmpty())
    }

    @Test
    fun `stopping before the cloud answers cancels the lookup`() {
        // A cloud answer that never arrives, so the lookup is still pending at dispose.
        val answer = SingleSubject.create<Map<String, ProximityAttachment>>()
        val monitor = SimpleEstimoteMonitor(EstimoteBluetoothScannerFactory(RuntimeEnvironment.getApplication()).getSimpleScanner(),
            EstimoteMonitoringUseCaseFactory(), { it })
        val run = ProximityObservationUseCase(monitor, object : AttachmentMappingProvider {
            override fun provideAttachmentMapping(proximityZones: List<ProximityZone>) = answer
        }, StandInProximityAnalyticsReporter, { errors.add(it) }).run(listOf(deskZone(builder().build(), "lemon")))
        run.dispose()
        // No subscriber left on the subject shows dispose() cancelled the pending lookup.
        assertFalse(answer.hasObservers())
    }

    @Test
    fun `zone builder sets the attachment and rounds the range down to one decimal`() {
        val zones = builder().build().zoneBuilder()
        @Suppress("DEPRECATION")
        assertEquals("", zones.forAttachmentKey("desk").inNearRange().create().attachmentValue)
        val lemon = zones.forAttachmentKeyAndValue("desk", "lemon")
        // Near is 1.0 and far 5.0; 2.39 becomes 2.3, so the range is cut to one decimal, not
        // rounded to the nearest.
        assertEquals(listOf(1.0, 5.0, 2.3, 2.3), listOf(lemon.inNearRange(), lemon.inFarRange(),
            lemon.inCustomRange(2.3), lemon.inCustomRange(2.39)).map { it.create().desiredMeanTriggerDistance })
        // A negative range is refused when set, before create().
        assertThrows(IllegalArgumentException::class.java) { lemon.inCustomRange(-0.1) }
    }

    @Test
    fun `errors reach the error action`() {
        // The same app id with a token other than the registered one fails the lookup, and exactly
        // one SecurityException reaches the error action.
        observeDesks(builder(CloudCredentials("desks-app", "wrong")))
        assertTrue(errors.single() is SecurityException)

        errors.clear()
        val handler = observeDesks()
        beacon("lemon2", -50)
        handler.stop()
        assertEquals("lemon2", (errors.single() as UnableToDetectMonitoringStateException).identifier)
        assertEquals(listOf("lemon enter lemon2", "lemon change [lemon2]"), events)
    }

    @Test
    fun `power mode option reaches the scan`() {
        // The low-power option replaces the balanced default, and the single running scan carries
        // it.
        observeDesks(builder().withLowPowerMode())
        assertEquals(StandInBluetooth.PowerMode.LOW_POWER, StandInBluetooth.runningScans.single().powerMode)
    }

    @Test
    fun `analytics reports monitoring, enter, exit and heartbeats when on, nothing when off`() {
        val handler = observeDesks()
        // lemon1 enters at 0.3 m, exits at 10 m and enters again; each enter and exit is reported
        // with the zone's 1.0 m distance.
        beacon("lemon1", -50)
        beacon("lemon1", -80)
        beacon("lemon1", -50)
        handler.stop()
        // Start monitoring is reported for all three devices the cloud returned, in registration
        // order, ahead of any packet.
        assertEquals(listOf(
            "start monitoring" to "lemon1", "start monitoring" to "lemon2", "start monitoring" to "beet",
            "entered 1.0" to "lemon1", "start heartbeat" to "lemon1",
            "exited 1.0" to "lemon1", "stop heartbeat" to "lemon1",
            "entered 1.0" to "lemon1", "start heartbeat" to "lemon1",
            "stop heartbeat" to "lemon1", "stop heartbeat" to "lemon2"), StandInProximityAnalyticsReporter.reports)

        StandInProximityAnalyticsReporter.reports.clear()
        // With analytics off, nothing at all may reach StandInProximityAnalyticsReporter.
        val disabledHandler = observeDesks(builder().withAnalyticsReportingDisabled())
        beacon("lemon1", -50)
        disabledHandler.stop()
        assertEquals(emptyList<Pair<String, String>>(), StandInProximityAnalyticsReporter.reports)
    }

    @Test
    fun `telemetry posts once per beacon per interval when on, and stops with the observer`() {
        val before = System.currentTimeMillis()
        val handler = observeDesks(builder().withTelemetryReporting())
        // Thirteen packets a second apart per beacon, each carrying its own timestamp in
        // nanoseconds.
        for (second in 0L..12L) {
            listOf("lemon1", "beet").forEach { StandInBluetooth.advertise(EstimoteTelemetryFull(it, TimeUnit.SECONDS.toNanos(second))) }
        }
        handler.stop()

        // With the default 5 s interval, measured on packet timestamps, posts fall at 0, 6 and 12
        // s: a packet 5 s after the last post is skipped, one 6 s after is posted.
        assertEquals(mapOf("lemon1" to listOf(0L, 6L, 12L), "beet" to listOf(0L, 6L, 12L)),
            StandInCloud.postedTelemetry.groupBy({ it.first.identifier }, { TimeUnit.NANOSECONDS.toSeconds(it.first.timestamp) }))
        // The second value is the posting time from the wall clock, so it must fall within the
        // test's run.
        assertTrue(StandInCloud.postedTelemetry.all { it.second in before..System.currentTimeMillis() })
        assertTrue(StandInBluetooth.runningScans.isEmpty())
    }

    @Test
    fun `telemetry off scans and posts nothing`() {
        observeDesks()
        StandInBluetooth.advertise(EstimoteTelemetryFull("lemon1", 0))
        // Only the location scan runs when telemetry is off, and the telemetry packet posts
        // nothing.
        assertEquals(listOf(EstimoteLocation::class.java), StandInBluetooth.runningScans.map { it.packetType })
        assertTrue(StandInCloud.postedTelemetry.isEmpty())
    }
}
