/*
 * Defines the public monitoring API. Zones are built in two steps: the mode builder picks one
 * identifier or several, then the zone builder attaches enter, exit and error callbacks and a
 * desired mean trigger distance before create. Built zones are registered on the monitor, and the
 * add methods return the monitor so calls can be chained. Start returns a Handler whose stop
 * disposes the underlying subscription.
 */
package com.estimote.proximity_sdk.monitoring

import io.reactivex.disposables.Disposable

interface EstimoteMonitor {

    class Handler(private val disposable: Disposable) {

        fun stop() {
            disposable.dispose()
        }
    }

    interface EstimoteMonitoringZoneModeBuilder {

        fun forSingleIdentifier(identifier: String): EstimoteMonitoringZoneBuilder

        fun forMultipleIdentifiers(identifiers: List<String>): EstimoteMonitoringZoneBuilder

        fun forMultipleIdentifiers(vararg identifiers: String): EstimoteMonitoringZoneBuilder
    }

    interface EstimoteMonitoringZoneBuilder {

        fun create(): MonitoringZone<String>

        fun withOnEnterAction(onEnter: (String) -> Unit): EstimoteMonitoringZoneBuilder

        fun withOnExitAction(onExit: (String) -> Unit): EstimoteMonitoringZoneBuilder

        fun withOnErrorAction(onErrorOccurred: (Throwable) -> Unit): EstimoteMonitoringZoneBuilder

        fun withDesiredMeanTriggerDistance(desiredMeanTriggerDistance: Double): EstimoteMonitoringZoneBuilder
    }

    fun addMonitoringZones(zones: List<MonitoringZone<String>>): EstimoteMonitor

    fun addMonitoringZones(vararg zones: MonitoringZone<String>): EstimoteMonitor

    fun addMonitoringZone(zone: MonitoringZone<String>): EstimoteMonitor

    fun zoneBuilder(): EstimoteMonitoringZoneModeBuilder

    /**
     * The returned Handler owns the subscription, so keep it and call stop on it to end
     * monitoring.
     */
    fun start(): Handler
}
