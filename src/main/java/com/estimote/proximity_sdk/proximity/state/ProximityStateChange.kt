/*
 * Zone update outcomes: entered, exited, an internal change, or none.
 */
package com.estimote.proximity_sdk.proximity.state

enum class ProximityStateChange {
    ENTERED, EXITED, INTERNAL_STATE_CHANGE, NO_CHANGE
}
