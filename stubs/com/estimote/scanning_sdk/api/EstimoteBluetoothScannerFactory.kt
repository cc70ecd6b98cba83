// Stand-in for the maker's scanning SDK (a device): no radio; each scan takes its packets from
// StandInBluetooth while it runs.
package com.estimote.scanning_sdk.api

import android.content.Context
import com.estimote.internal_plugins_api.scanning.BluetoothScanner
import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull
import com.estimote.scanning_sdk.api.StandInBluetooth.PowerMode

/**
 * Hands out one shared scanner that ignores the context and uses no radio, unlike the SDK's, which
 * scans over Bluetooth; the chosen power mode is only stored on each Scan and changes nothing.
 */
class EstimoteBluetoothScannerFactory(context: Context) {

    fun getSimpleScanner(): BluetoothScanner = StandInBluetoothScanner
}

internal object StandInBluetoothScanner : BluetoothScanner {

    override fun estimoteLocationScan(): BluetoothScanner.EstimoteLocationScannerScanLauncher = LocationScanLauncher()

    override fun estimoteTelemetryFullScan(): BluetoothScanner.ScannerScanLauncher<EstimoteTelemetryFull> =
        StandInScanLauncher(EstimoteTelemetryFull::class.java)

    private class LocationScanLauncher : StandInScanLauncher<EstimoteLocation>(EstimoteLocation::class.java),
        BluetoothScanner.EstimoteLocationScannerScanLauncher
}

internal open class StandInScanLauncher<PACKET : Any>(private val packetType: Class<PACKET>) :
    BluetoothScanner.ScannerScanLauncher<PACKET> {

    private var powerMode = PowerMode.BALANCED
    private var onPacketFound: (PACKET) -> Unit = {}

    override fun withLowLatencyPowerMode() = also { powerMode = PowerMode.LOW_LATENCY }

    override fun withBalancedPowerMode() = also { powerMode = PowerMode.BALANCED }

    override fun withLowPowerMode() = also { powerMode = PowerMode.LOW_POWER }

    override fun withOnPacketFoundAction(onPacketFound: (PACKET) -> Unit) = also { this.onPacketFound = onPacketFound }

    override fun start(): BluetoothScanner.ScanHandler {
        val action = onPacketFound
        val scan = StandInBluetooth.Scan(packetType, powerMode) { action(packetType.cast(it)) }
        StandInBluetooth.scans.add(scan)
        return object : BluetoothScanner.ScanHandler {
            override fun stop() {
                StandInBluetooth.scans.remove(scan)
            }
        }
    }
}
