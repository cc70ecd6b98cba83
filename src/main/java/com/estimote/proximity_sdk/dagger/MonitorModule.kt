/*
 * Builds the Bluetooth scanning side of the graph. It makes a scanner chosen by the configured
 * scannerType function, a String-keyed use case factory for Estimote locations, and a
 * SimpleEstimoteMonitor that combines them with the scan power mode. Because the scanner is
 * scoped, the telemetry wrapper in ProximityObserverModule gets the same instance the monitor
 * scans with.
 */
package com.estimote.proximity_sdk.dagger

import android.content.Context
import com.estimote.internal_plugins_api.scanning.BluetoothScanner
import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.proximity_sdk.monitoring.MonitoringUseCaseFactory
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.EstimoteMonitoringUseCaseFactory
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.SimpleEstimoteMonitor
import com.estimote.scanning_sdk.api.EstimoteBluetoothScannerFactory
import dagger.Module
import dagger.Provides

@Module
@ProximityObserverScope
class MonitorModule(private val applicationContext : Context,
                    private val scanPowerMode : (BluetoothScanner.EstimoteLocationScannerScanLauncher)
                            -> BluetoothScanner.ScannerScanLauncher<EstimoteLocation>,
                    private val scannerType : (EstimoteBluetoothScannerFactory) -> BluetoothScanner) {

    @ProximityObserverScope
    @Provides
    fun provideBluetoothScanner(): BluetoothScanner {
        return scannerType.invoke(EstimoteBluetoothScannerFactory(applicationContext))
    }

    @ProximityObserverScope
    @Provides
    fun provideEstimoteMonitoringUseCaseFactory(): MonitoringUseCaseFactory<String, EstimoteLocation> =
        EstimoteMonitoringUseCaseFactory()

    @ProximityObserverScope
    @Provides
    fun provideEstimoteMonitor(bluetoothScanner: BluetoothScanner,
                               monitoringUseCaseFactory: MonitoringUseCaseFactory<String, EstimoteLocation>): SimpleEstimoteMonitor {
        return SimpleEstimoteMonitor(
            bluetoothScanner,
            monitoringUseCaseFactory,
            scanPowerMode
        )
    }
}
