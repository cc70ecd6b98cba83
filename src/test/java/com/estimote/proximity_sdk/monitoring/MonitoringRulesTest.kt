/*
 * Checks the monitoring math piece by piece: signal to distance through the path-loss formula,
 * desired distance to two thresholds and then to INSIDE, BORDER or OUTSIDE, and a run of states to
 * enter and exit changes in which BORDER never flips the side.
 */
package com.estimote.proximity_sdk.monitoring

import com.estimote.proximity_sdk.monitoring.distance.FsplDistanceCalculator
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.EstimoteMonitoringThresholdFormula
import com.estimote.proximity_sdk.monitoring.state.MonitoringState
import com.estimote.proximity_sdk.monitoring.state.MonitoringState.BORDER
import com.estimote.proximity_sdk.monitoring.state.MonitoringState.INSIDE
import com.estimote.proximity_sdk.monitoring.state.MonitoringState.OUTSIDE
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateChange.ENTERED
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateChange.EXITED
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateChange.NO_CHANGE
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateChangeObserver
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MonitoringRulesTest {

    @Test
    fun `distance grows tenfold for every 20 dB below the measured power`() {
        val calculator = FsplDistanceCalculator()
        // Equal RSSI and measured power give exponent 0, so 1 m.
        assertEquals(1.0, calculator.calculateDistance(-60, -60), 1e-9)
        // (-60 + 80) / 20 = 1, and 10^1 = 10 m.
        assertEquals(10.0, calculator.calculateDistance(-80, -60), 1e-9)
        // (-60 + 54) / 20 = -0.3, and 10^-0.3 is about 0.501 m, within the 0.01 tolerance.
        assertEquals(0.5, calculator.calculateDistance(-54, -60), 0.01)
    }

    @Test
    fun `thresholds lie around the desired distance with it as their mean`() {
        // 2.0 gives thresholds 1.5 and 2.5.
        val formula = EstimoteMonitoringThresholdFormula(2.0)
        assertTrue(formula.lowerDistanceThreshold < 2.0 && formula.upperDistanceThreshold > 2.0)
        assertEquals(2.0, (formula.lowerDistanceThreshold + formula.upperDistanceThreshold) / 2, 1e-9)

        val states = MonitoringStateObserver(formula.lowerDistanceThreshold, formula.upperDistanceThreshold)
        // The threshold values themselves map to BORDER; only readings strictly beyond them are
        // INSIDE or OUTSIDE.
        assertEquals(listOf(INSIDE, BORDER, BORDER, OUTSIDE),
            listOf(formula.lowerDistanceThreshold - 0.01, formula.lowerDistanceThreshold, formula.upperDistanceThreshold,
                formula.upperDistanceThreshold + 0.01).map { states.stateForDistance(it) })
    }

    @Test
    fun `border readings keep the last side until the other side is reached`() {
        // A new observer per call, so each run starts with no side known.
        fun changes(vararg states: MonitoringState) =
            MonitoringStateChangeObserver().let { observer -> states.map { observer.getChangeForNewState(it) } }

        // A leading BORDER gives NO_CHANGE, and BORDER after INSIDE keeps the inside side until
        // OUTSIDE arrives.
        assertEquals(listOf(NO_CHANGE, ENTERED, NO_CHANGE, NO_CHANGE, EXITED),
            changes(BORDER, INSIDE, BORDER, INSIDE, OUTSIDE))
        assertEquals(listOf(ENTERED, NO_CHANGE, EXITED, NO_CHANGE, NO_CHANGE),
            changes(INSIDE, BORDER, OUTSIDE, BORDER, OUTSIDE))
    }
}
