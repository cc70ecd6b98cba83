/*
 * Wires the top of the graph. The monitor, attachment mapping and analytics reporter form a
 * ProximityObservationUseCase, which an EstimoteProximityObserver wraps. That observer is in turn
 * wrapped with the shared Bluetooth scanner and telemetry reporter. The configured error callback
 * reaches the use case only through this module.
 */
package com.estimote.proximity_sdk.dagger

import com.estimote.internal_plugins_api.analytics.proximity.ProximityAnalyticsReporter
import com.estimote.internal_plugins_api.scanning.BluetoothScanner
import com.estimote.internal_plugins_api.sensors.TelemetryReporter
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.SimpleEstimoteMonitor
import com.estimote.proximity_sdk.proximity.EstimoteProximityObserver
import com.estimote.proximity_sdk.proximity.ProximityObservationUseCase
import com.estimote.proximity_sdk.proximity.ProximityObserver
import com.estimote.proximity_sdk.proximity.mapping.AttachmentMappingProvider
import com.estimote.proximity_sdk.telemetry_reporter.TelemetryProximityObserverWrapper
import dagger.Module
import dagger.Provides

@Module
@ProximityObserverScope
open class ProximityObserverModule(private val onErrorAction : (Throwable) -> Unit) {

    @ProximityObserverScope
    @Provides
    fun provideEstimoteProximityUseCase(monitor: SimpleEstimoteMonitor,
                                        attachmentMappingProvider: AttachmentMappingProvider,
                                        proximityAnalyticsReporter: ProximityAnalyticsReporter):
            ProximityObservationUseCase {
        // The configured onErrorAction is handed to the use case unchanged.
        return ProximityObservationUseCase(
            monitor, attachmentMappingProvider, proximityAnalyticsReporter, onErrorAction)
    }

    @ProximityObserverScope
    @Provides
    open fun provideEstimoteProximityObserver(proximityObservationUseCase: ProximityObservationUseCase,
                                              bluetoothScanner: BluetoothScanner,
                                              telemetryReporter: TelemetryReporter): ProximityObserver {
        // The returned ProximityObserver is the telemetry wrapper, not the Estimote observer
        // itself. Whether the reporter it receives is real or a dummy depends on the module
        // Dagger.chooseTelemetryModule picked.
        return TelemetryProximityObserverWrapper(
            EstimoteProximityObserver(proximityObservationUseCase), bluetoothScanner, telemetryReporter)
    }
}
