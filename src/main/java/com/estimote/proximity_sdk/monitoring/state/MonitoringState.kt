/*
 * Where one distance reading falls against a zone's two thresholds.
 */
package com.estimote.proximity_sdk.monitoring.state

enum class MonitoringState {
    INSIDE, BORDER, OUTSIDE
}
