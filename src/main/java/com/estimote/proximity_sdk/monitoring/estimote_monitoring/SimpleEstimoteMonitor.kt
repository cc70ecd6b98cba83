/*
 * Collects monitoring zones, expands each into one use case per identifier, and on start() runs
 * all of them against one Bluetooth Estimote location scan. Zones must be added before start(),
 * because start() only runs the use cases already in the list. The scan is wrapped in a shared
 * Observable so that every use case gets the same packets from a single scan. The returned Handler
 * holds a CompositeDisposable, so disposing it stops every use case at once.
 */
package com.estimote.proximity_sdk.monitoring.estimote_monitoring

import com.estimote.internal_plugins_api.scanning.BluetoothScanner
import com.estimote.internal_plugins_api.scanning.BluetoothScanner.EstimoteLocationScannerScanLauncher
import com.estimote.internal_plugins_api.scanning.BluetoothScanner.ScannerScanLauncher
import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.proximity_sdk.monitoring.EstimoteMonitor
import com.estimote.proximity_sdk.monitoring.MonitoringUseCase
import com.estimote.proximity_sdk.monitoring.MonitoringUseCaseFactory
import com.estimote.proximity_sdk.monitoring.MonitoringZone

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class SimpleEstimoteMonitor(private val bluetoothScanner: BluetoothScanner,
                            private val monitoringUseCaseFactory: MonitoringUseCaseFactory<String, EstimoteLocation>,
                            private var scanPowerMode: (EstimoteLocationScannerScanLauncher) -> ScannerScanLauncher<EstimoteLocation>
) : EstimoteMonitor {

    /**
     * Only grows; it is never cleared, so a second start() runs every use case again on a new
     * scan.
     */
    private var monitoringUseCases: MutableList<MonitoringUseCase<EstimoteLocation>> = ArrayList()

    override fun addMonitoringZone(zone: MonitoringZone<String>): EstimoteMonitor {
        // A zone with three identifiers yields three use cases that share the same formula and
        // callbacks; repeated identifiers are not merged.
        for (identifier in zone.identifiers) {
            monitoringUseCases.add(monitoringUseCaseFactory.create(
                    identifier,
                    zone.thresholdFormula,
                    zone.onEnterAction,
                    zone.onExitAction,
                    zone.onErrorAction
            ))
        }
        return this
    }

    override fun addMonitoringZones(vararg zones: MonitoringZone<String>): EstimoteMonitor {
        for (i in 0 until zones.size) {
            addMonitoringZone(zones[i])
        }
        return this
    }

    override fun addMonitoringZones(zones: List<MonitoringZone<String>>): EstimoteMonitor {
        for (zone in zones) {
            addMonitoringZone(zone)
        }
        return this
    }

    override fun zoneBuilder(): EstimoteMonitoringZone.ModeBuilder {
        return EstimoteMonitoringZone.ModeBuilder()
    }

    override fun start(): EstimoteMonitor.Handler {
        return runAllUseCasesAndCreateHandlerToDisposeThemAtOnce(
                startEstimoteLocationScan(bluetoothScanner)
        )
    }

    private fun startEstimoteLocationScan(scanner: BluetoothScanner): Observable<EstimoteLocation> {
        // The body runs on subscription, so the scan starts only when a use case subscribes, and
        // share() keeps it to one scan while subscribers remain.
        return Observable.create<EstimoteLocation> { emitter ->
            val handler = applyScanPowerMode(scanner.estimoteLocationScan())
                    .withOnPacketFoundAction { location -> emitter.onNext(location) }
                    .start()
            // Stops the scanner when the upstream is disposed; with share() that happens only
            // after the last subscriber disposes.
            emitter.setCancellable { handler.stop() }
        }.share() //<-- shared, so that all use cases subscribing to it reuse a single scan
    }

    private fun runAllUseCasesAndCreateHandlerToDisposeThemAtOnce(observable: Observable<EstimoteLocation>): EstimoteMonitor.Handler {
        val disposable = CompositeDisposable()
        for (monitoringUseCase in monitoringUseCases) {
            // Each use case gets the same shared observable, and its disposable is collected so
            // the Handler can dispose them all together.
            disposable.add(monitoringUseCase.run(observable))
        }
        return EstimoteMonitor.Handler(disposable)
    }

    private fun applyScanPowerMode(launcher: EstimoteLocationScannerScanLauncher): ScannerScanLauncher<EstimoteLocation> {
        // The injected function configures the scan launcher, for example its power mode, before
        // the scan starts.
        return this.scanPowerMode.invoke(launcher)
    }
}
