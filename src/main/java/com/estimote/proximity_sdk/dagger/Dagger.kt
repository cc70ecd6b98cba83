/*
 * Builds the observer's dependency graph and keeps it in a process-wide holder, so builders can be
 * injected later; create must run before injectInTo. The configuration decides whether the real or
 * the dummy analytics and telemetry modules are used. It also passes the error handler, scan power
 * mode and scanner type into the other modules.
 */
package com.estimote.proximity_sdk.dagger

import android.content.Context
import com.estimote.internal_plugins_api.cloud.CloudCredentials
import com.estimote.proximity_sdk.proximity.ProximityObserverBuilder
import com.estimote.proximity_sdk.proximity.configuration.ProximityObserverConfiguration

class Dagger private constructor(applicationContext: Context,
                                 cloudCredentials: CloudCredentials,
                                 configuration: ProximityObserverConfiguration) {

    /**
     * Always assigned in init, so it is non-null once the constructor returns.
     */
    private var proximityObserverComponent: ProximityObserverComponent? = null

    init {

        proximityObserverComponent = DaggerProximityObserverComponent.builder()
            .proximityObserverModule(ProximityObserverModule(configuration.onErrorAction))
            .analyticsModule(chooseAnalyticsModule(applicationContext, configuration))
            .cloudModule(CloudModule(applicationContext, cloudCredentials))
            .telemetryModule(chooseTelemetryModule(configuration))
            .monitorModule(
                MonitorModule(
                    applicationContext,
                    configuration.scanPowerMode,
                    configuration.scannerType
                )
            )
            .build()
    }

    /**
     * When telemetry is off, the dummy module still receives the interval settings because its
     * constructor is TelemetryModule's, but its reporter does not use them.
     */
    private fun chooseTelemetryModule(configuration: ProximityObserverConfiguration) =
        if (configuration.telemetryReportingEnabled)
            TelemetryModule(
                configuration.telemetryReportingIntervalValue, configuration.telemetryReportingIntervalUnit)
        else DummyTelemetryModule(
            configuration.telemetryReportingIntervalValue, configuration.telemetryReportingIntervalUnit)

    private fun chooseAnalyticsModule(applicationContext: Context,
                                     configuration: ProximityObserverConfiguration) =
        if (configuration.analyticsEnabled) AnalyticsModule(applicationContext)
        else DummyAnalyticsModule(applicationContext)

    companion object {

        // Each create call replaces this, so injection always uses the graph from the most recent
        // create.
        private var instance: Dagger? = null

        // Throws IllegalStateException if read before any create call.
        private val DAGGER: Dagger
            get() = instance
            ?: throw IllegalStateException("Dagger needs to be initialized first!")

        fun create(applicationContext: Context,
                   cloudCredentials: CloudCredentials,
                   configuration: ProximityObserverConfiguration): Dagger {
            return Dagger(applicationContext, cloudCredentials, configuration).also {
                instance = it
            }
        }

        // Fills the builder's injected members from the current graph.
        fun injectInTo(proximityObserverBuilder: ProximityObserverBuilder) =
            DAGGER.proximityObserverComponent?.inject(proximityObserverBuilder)
    }
}
