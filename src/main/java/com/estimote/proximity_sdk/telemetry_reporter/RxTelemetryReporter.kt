/*
 * Sends telemetry to the analytics cloud, throttled per device identifier to about one packet per
 * report interval. Each identifier gets its own group, and stop on the returned handler disposes
 * the whole chain.
 */
package com.estimote.proximity_sdk.telemetry_reporter

import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.common.Timer
import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull
import com.estimote.internal_plugins_api.sensors.TelemetryReporter

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

internal class RxTelemetryReporter(
    private val analyticsCloud: AnalyticsCloud,
    private val timer: Timer,
    private val reportIntervalValue: Long,
    private val reportIntervalUnit: TimeUnit
) : TelemetryReporter {

    override fun startReporting(telemetryFullScan: Observable<EstimoteTelemetryFull>): TelemetryReporter.Handler {
        val rxChain = telemetryFullScan
            .groupBy { it.identifier }
            .flatMap {
                // Keeps the last sent packet until one arrives more than the interval later,
                // compared in whole seconds, and distinctUntilChanged then drops the repeats. With
                // a 10 s interval, packets at 0, 5 and 12 s send only those at 0 and 12.
                it.scan { lastEmitted, telemetry ->
                    if (nanosToSeconds(telemetry.timestamp) - nanosToSeconds(lastEmitted.timestamp) <=
                        TimeUnit.SECONDS.convert(reportIntervalValue, reportIntervalUnit)) lastEmitted else telemetry
                }.distinctUntilChanged()
            }
            .subscribe({
                analyticsCloud
                    .postTelemetry(it, timer.getCurrentEpochTimeInMillis())
                    .subscribe({ }, { })
            }, { })

        return object : TelemetryReporter.Handler {
            override fun stop() = rxChain.dispose()
        }
    }

    private fun nanosToSeconds(nanos: Long): Long =
        TimeUnit.NANOSECONDS.toSeconds(nanos)

}
