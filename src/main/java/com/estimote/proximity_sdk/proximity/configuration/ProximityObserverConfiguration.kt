package com.estimote.proximity_sdk.proximity.configuration

import com.estimote.internal_plugins_api.scanning.BluetoothScanner
import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.scanning_sdk.api.EstimoteBluetoothScannerFactory
import java.util.concurrent.TimeUnit

/**
 * What ProximityObserverBuilder collects; Dagger picks the modules from it.
 */
data class ProximityObserverConfiguration(
    val onErrorAction: (Throwable) -> Unit = {},
    val analyticsEnabled: Boolean = true,
    val telemetryReportingEnabled: Boolean = false,
    val telemetryReportingIntervalValue: Long = 5,
    val telemetryReportingIntervalUnit: TimeUnit = TimeUnit.SECONDS,
    val scanPowerMode: (BluetoothScanner.EstimoteLocationScannerScanLauncher) -> BluetoothScanner.ScannerScanLauncher<EstimoteLocation> =
        { it.withBalancedPowerMode() },
    val scannerType: (EstimoteBluetoothScannerFactory) -> BluetoothScanner = { it.getSimpleScanner() }
)
