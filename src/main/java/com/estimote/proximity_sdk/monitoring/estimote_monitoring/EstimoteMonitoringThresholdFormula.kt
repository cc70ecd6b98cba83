package com.estimote.proximity_sdk.monitoring.estimote_monitoring

import com.estimote.proximity_sdk.monitoring.MonitoringThresholdFormula

/**
 * Puts the thresholds a quarter of the distance below and above it, so their mean is the desired
 * distance and the band between them, seen as BORDER, absorbs signal jitter.
 */
class EstimoteMonitoringThresholdFormula(desiredMeanTriggerDistance: Double) : MonitoringThresholdFormula {

    /**
     * With 2.0 m wanted, the zone is inside below 1.5 m and outside above 2.5 m.
     */
    override val lowerDistanceThreshold: Double = desiredMeanTriggerDistance * (1 - HYSTERESIS)

    override val upperDistanceThreshold: Double = desiredMeanTriggerDistance * (1 + HYSTERESIS)

    private companion object {
        // Changing this widens or narrows the BORDER band, while their mean stays the desired
        // distance.
        const val HYSTERESIS = 0.25
    }
}
