// Stand-in for the maker's scanning plugin API, written from the calls in src/main.
package com.estimote.internal_plugins_api.scanning

interface BluetoothScanner {

    fun estimoteLocationScan(): EstimoteLocationScannerScanLauncher

    fun estimoteTelemetryFullScan(): ScannerScanLauncher<EstimoteTelemetryFull>

    interface ScannerScanLauncher<PACKET> {

        fun withLowLatencyPowerMode(): ScannerScanLauncher<PACKET>

        fun withBalancedPowerMode(): ScannerScanLauncher<PACKET>

        fun withLowPowerMode(): ScannerScanLauncher<PACKET>

        fun withOnPacketFoundAction(onPacketFound: (PACKET) -> Unit): ScannerScanLauncher<PACKET>

        fun start(): ScanHandler
    }

    interface EstimoteLocationScannerScanLauncher : ScannerScanLauncher<EstimoteLocation>

    interface ScanHandler {
        fun stop()
    }
}
