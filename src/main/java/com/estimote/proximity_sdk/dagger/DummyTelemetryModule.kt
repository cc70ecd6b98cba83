/*
 * Replaces the telemetry reporter with the factory's dummy reporter when telemetry reporting is
 * off; the interval values, analytics cloud and timer all go unused.
 */
package com.estimote.proximity_sdk.dagger

import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.common.Timer
import com.estimote.internal_plugins_api.sensors.TelemetryReporter
import com.estimote.proximity_sdk.telemetry_reporter.TelemetryReporterFactory
import java.util.concurrent.TimeUnit

class DummyTelemetryModule(reportIntervalValue: Long, reportIntervalUnit: TimeUnit) :
    TelemetryModule(reportIntervalValue, reportIntervalUnit) {

    override fun providesTelemetryReporter(analyticsCloud: AnalyticsCloud,
                                  timer: Timer): TelemetryReporter {
        return TelemetryReporterFactory().createDummy()
    }
}
