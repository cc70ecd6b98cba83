// Stand-in for the air around the phone (a device's part), process-wide: a caller advertises
// packets here, and every scan of that packet kind that runs at the time gets each one.
package com.estimote.scanning_sdk.api

import java.util.concurrent.CopyOnWriteArrayList

object StandInBluetooth {

    enum class PowerMode { LOW_LATENCY, BALANCED, LOW_POWER }

    class Scan internal constructor(val packetType: Class<*>,
                                    val powerMode: PowerMode,
                                    internal val onPacketFound: (Any) -> Unit)

    internal val scans = CopyOnWriteArrayList<Scan>()

    val runningScans: List<Scan> get() = scans.toList()

    fun advertise(packet: Any) {
        // A scan stopped by an earlier scan's action gets none of it.
        scans.filter { it.packetType.isInstance(packet) }
            .forEach { if (it in scans) it.onPacketFound(packet) }
    }
}
