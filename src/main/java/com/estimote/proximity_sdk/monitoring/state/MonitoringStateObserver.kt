/*
 * Classifies a distance into three bands: strictly below the lower threshold is INSIDE, strictly
 * above the upper is OUTSIDE, and anything between or equal to either threshold is BORDER.
 */
package com.estimote.proximity_sdk.monitoring.state

internal class MonitoringStateObserver(
        private val lowerDistanceThreshold: Double,
        private val upperDistanceThreshold: Double) {

    fun stateForDistance(distance: Double): MonitoringState {
        if (distance < lowerDistanceThreshold) {
            return MonitoringState.INSIDE
        } else if (distance > upperDistanceThreshold) {
            return MonitoringState.OUTSIDE
        } else {
            return MonitoringState.BORDER
        }
    }

}
