package com.estimote.proximity_sdk.monitoring.distance

import kotlin.math.pow

/**
 * Free-space path loss: the signal falls by 20 dB for every tenfold distance, measured power being
 * the signal at one meter.
 */
class FsplDistanceCalculator {

    /**
     * For example, an rssi 20 dB below measured power gives 10 m, and equal values give 1 m.
     */
    fun calculateDistance(rssi: Int, measuredPower: Int): Double =
        10.0.pow((measuredPower - rssi) / 20.0)
}
