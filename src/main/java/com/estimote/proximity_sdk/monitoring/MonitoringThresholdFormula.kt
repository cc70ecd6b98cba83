package com.estimote.proximity_sdk.monitoring

/**
 * Distances in meters; below the lower one is inside, above the upper one is outside.
 */
interface MonitoringThresholdFormula {

    /**
     * A reading exactly at this distance counts as BORDER, not INSIDE.
     */
    val lowerDistanceThreshold: Double

    val upperDistanceThreshold: Double
}
