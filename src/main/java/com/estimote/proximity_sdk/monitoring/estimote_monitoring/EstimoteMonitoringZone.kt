/*
 * Defines a monitoring zone value that holds identifiers, a threshold formula and enter, exit and
 * error callbacks, plus a two-step builder for it. ModeBuilder only decides whether one or several
 * identifiers are used and passes them to a fresh Builder. Builder then gathers the trigger
 * distance and callbacks, and create() wraps the distance in an EstimoteMonitoringThresholdFormula
 * to produce the zone.
 */
package com.estimote.proximity_sdk.monitoring.estimote_monitoring

import com.estimote.proximity_sdk.monitoring.EstimoteMonitor
import com.estimote.proximity_sdk.monitoring.MonitoringThresholdFormula
import com.estimote.proximity_sdk.monitoring.MonitoringZone

data class EstimoteMonitoringZone(
        override val identifiers: List<String>,
        override val thresholdFormula: MonitoringThresholdFormula,
        override val onEnterAction: (String) -> Unit,
        override val onExitAction: (String) -> Unit,
        override val onErrorAction: (Throwable) -> Unit) : MonitoringZone<String> {

    class ModeBuilder : EstimoteMonitor.EstimoteMonitoringZoneModeBuilder {
        override fun forSingleIdentifier(identifier: String): EstimoteMonitor.EstimoteMonitoringZoneBuilder {
            // A single identifier is wrapped in a one-element list, so zones always carry a list
            // whatever entry point was used.
            return Builder(listOf(identifier))
        }

        override fun forMultipleIdentifiers(identifiers: List<String>): EstimoteMonitor.EstimoteMonitoringZoneBuilder {
            return Builder(identifiers)
        }

        override fun forMultipleIdentifiers(vararg identifiers: String): EstimoteMonitor.EstimoteMonitoringZoneBuilder {
            // The vararg array is turned into a List so both multi-identifier overloads feed
            // Builder the same type.
            return Builder(identifiers.asList())
        }
    }

    class Builder(private var identifiers: List<String>) : EstimoteMonitor.EstimoteMonitoringZoneBuilder {

        /**
         * Used when withDesiredMeanTriggerDistance is never called; any value passed in is stored
         * without range checks.
         */
        private var meanTriggerDistance: Double = 3.0
        /**
         * No-op defaults let create() succeed even if some callbacks were never set.
         */
        private var onEnterAction: (String) -> Unit = {}
        private var onExitAction: (String) -> Unit = {}
        private var onErrorAction: (Throwable) -> Unit = {}

        override fun withDesiredMeanTriggerDistance(desiredMeanTriggerDistance: Double): EstimoteMonitor.EstimoteMonitoringZoneBuilder {
            this.meanTriggerDistance = desiredMeanTriggerDistance
            return this
        }

        override fun withOnEnterAction(onEnter: (String) -> Unit): EstimoteMonitor.EstimoteMonitoringZoneBuilder {
            this.onEnterAction = onEnter
            return this
        }

        override fun withOnExitAction(onExit: (String) -> Unit): EstimoteMonitor.EstimoteMonitoringZoneBuilder {
            this.onExitAction = onExit
            return this
        }

        override fun withOnErrorAction(onErrorOccurred: (Throwable) -> Unit): EstimoteMonitor.EstimoteMonitoringZoneBuilder {
            this.onErrorAction = onErrorOccurred
            return this
        }

        /**
         * Can be called repeatedly; each call builds a new zone from the builder's current
         * settings, and a later setter call does not change zones already created, because each
         * zone keeps the values it was given.
         */
        override fun create(): EstimoteMonitoringZone {
            return EstimoteMonitoringZone(
                    identifiers,
                    EstimoteMonitoringThresholdFormula(meanTriggerDistance),
                    onEnterAction, onExitAction, onErrorAction
            )
        }
    }
}
