/*
 * Collects observer options into an immutable configuration, each option swapping in a modified
 * copy and returning the builder for chaining; build() hands the configuration as it stands to
 * Dagger, then has Dagger fill the injected observer field and returns that observer.
 */
package com.estimote.proximity_sdk.proximity

import android.content.Context
import com.estimote.internal_plugins_api.cloud.CloudCredentials
import com.estimote.proximity_sdk.dagger.Dagger
import com.estimote.proximity_sdk.proximity.configuration.ProximityObserverConfiguration
import javax.inject.Inject

/**
 * The library's start: collects the options, then build() makes the observer through Dagger.
 */
class ProximityObserverBuilder(private val applicationContext: Context,
                               private val cloudCredentials: CloudCredentials) {

    private var configuration = ProximityObserverConfiguration()

    @Inject
    internal lateinit var proximityObserver: ProximityObserver

    fun withOnErrorAction(onError: (Throwable) -> Unit) =
        also { configuration = configuration.copy(onErrorAction = onError) }

    fun withTelemetryReporting() = also { configuration = configuration.copy(telemetryReportingEnabled = true) }

    fun withAnalyticsReportingDisabled() = also { configuration = configuration.copy(analyticsEnabled = false) }

    /**
     * The three power-mode options overwrite the same field, so the last one called wins; without
     * any, the balanced default stays.
     */
    fun withLowLatencyPowerMode() = also { configuration = configuration.copy(scanPowerMode = { it.withLowLatencyPowerMode() }) }

    fun withBalancedPowerMode() = also { configuration = configuration.copy(scanPowerMode = { it.withBalancedPowerMode() }) }

    fun withLowPowerMode() = also { configuration = configuration.copy(scanPowerMode = { it.withLowPowerMode() }) }

    fun build(): ProximityObserver {
        Dagger.create(applicationContext, cloudCredentials, configuration)
        // Must come before the return: the lateinit field is unset until injection, and reading it
        // earlier throws.
        Dagger.injectInTo(this)
        return proximityObserver
    }
}
