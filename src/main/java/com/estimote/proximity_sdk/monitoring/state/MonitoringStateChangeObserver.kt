/*
 * Turns a stream of INSIDE, OUTSIDE and BORDER readings into ENTERED, EXITED or NO_CHANGE events.
 * BORDER acts as a dead band: entering it never fires an event, and leaving it is judged against
 * the last state held before the border. The observer starts OUTSIDE and keeps its state across
 * calls, so readings must arrive in order.
 */
package com.estimote.proximity_sdk.monitoring.state

internal class MonitoringStateChangeObserver {

    private var state = MonitoringState.OUTSIDE
    /**
     * Last state held before entering BORDER, so a later move out of the border can tell whether
     * the region was really crossed.
     */
    private var previousNonBorderState = MonitoringState.OUTSIDE

    fun getChangeForNewState(newState: MonitoringState): MonitoringStateChange {
        val result = determineStateChange(newState)
        // Must run after determineStateChange, which compares against the old state; swapping the
        // two would always compare the new state with itself.
        changeState(newState)

        return result
    }

    private fun changeState(newState: MonitoringState) {
        // A run of BORDER readings leaves the saved pre-border state untouched.
        if (state != MonitoringState.BORDER) {
            previousNonBorderState = state
        }
        state = newState
    }

    private fun determineStateChange(newState: MonitoringState): MonitoringStateChange {
        when {
            newState == MonitoringState.INSIDE && state == MonitoringState.OUTSIDE ->
                return MonitoringStateChange.ENTERED
            newState == MonitoringState.OUTSIDE && state == MonitoringState.INSIDE ->
                return MonitoringStateChange.EXITED
            // Example: OUTSIDE, BORDER, INSIDE yields NO_CHANGE then ENTERED, while INSIDE,
            // BORDER, INSIDE yields NO_CHANGE twice.
            newState == MonitoringState.INSIDE && state == MonitoringState.BORDER -> {
                when (previousNonBorderState) {
                    MonitoringState.OUTSIDE ->
                        return MonitoringStateChange.ENTERED
                    else -> {
                    }
                }
            }
            newState == MonitoringState.OUTSIDE && state == MonitoringState.BORDER -> {
                when (previousNonBorderState) {
                    MonitoringState.INSIDE -> return MonitoringStateChange.EXITED
                    else -> {
                    }
                }
            }
            else -> {
                return MonitoringStateChange.NO_CHANGE
            }
        }
        // Reached when a BORDER branch finds the saved state does not match, so no crossing
        // happened.
        return MonitoringStateChange.NO_CHANGE
    }

}
