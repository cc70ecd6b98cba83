package com.estimote.proximity_sdk.telemetry_reporter

import com.estimote.internal_plugins_api.scanning.BluetoothScanner
import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull
import com.estimote.internal_plugins_api.sensors.TelemetryReporter
import com.estimote.proximity_sdk.proximity.ProximityObserver
import com.estimote.proximity_sdk.proximity.ProximityZone

import io.reactivex.Observable

/**
 * Hands zones to the wrapped observer but returns itself, so a chained start() also starts the
 * telemetry reporter on the scanner's full telemetry scan.
 */
internal class TelemetryProximityObserverWrapper(
    private val proximityObserver: ProximityObserver,
    private val bluetoothScanner: BluetoothScanner,
    private val telemetryReporter: TelemetryReporter
) : ProximityObserver {

    /**
     * The scan starts only if the reporter subscribes to it, so the dummy reporter scans nothing.
     */
    override fun start(): ProximityObserver.Handler {
        val observerHandler = proximityObserver.start()
        val telemetryHandler = telemetryReporter.startReporting(telemetryFullScan())
        // One handler, so a single stop() ends both the zone observation and the telemetry scan.
        return object : ProximityObserver.Handler {
            override fun stop() {
                observerHandler.stop()
                telemetryHandler.stop()
            }
        }
    }

    override fun zoneBuilder() = proximityObserver.zoneBuilder()

    override fun addProximityZones(proximityZones: List<ProximityZone>) =
        also { proximityObserver.addProximityZones(proximityZones) }

    override fun addProximityZones(vararg proximityZones: ProximityZone) =
        also { proximityObserver.addProximityZones(*proximityZones) }

    override fun addProximityZone(proximityZone: ProximityZone) =
        also { proximityObserver.addProximityZone(proximityZone) }

    /**
     * Observable.create is cold: the scan starts on each subscription, and nothing scans while
     * there is none.
     */
    private fun telemetryFullScan(): Observable<EstimoteTelemetryFull> =
        Observable.create { emitter ->
            val handler = bluetoothScanner.estimoteTelemetryFullScan()
                .withOnPacketFoundAction { emitter.onNext(it) }
                .start()
            // Without this, disposing the reporter's subscription would leave the telemetry scan
            // running.
            emitter.setCancellable { handler.stop() }
        }
}
