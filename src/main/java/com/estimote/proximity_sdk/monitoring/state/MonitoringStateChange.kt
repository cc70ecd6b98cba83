/*
 * What a new state means: crossing in, crossing out, or neither.
 */
package com.estimote.proximity_sdk.monitoring.state

enum class MonitoringStateChange {
    ENTERED, EXITED, NO_CHANGE
}
