/*
 * Builds telemetry reporters: create gives an RxTelemetryReporter bound to the analytics cloud,
 * the report interval and a timer, and createDummy gives a DummyTelemetryReporter.
 */
package com.estimote.proximity_sdk.telemetry_reporter

import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.common.Timer
import com.estimote.internal_plugins_api.sensors.TelemetryReporter
import java.util.concurrent.TimeUnit

class TelemetryReporterFactory {

    /**
     * RxTelemetryReporter takes the timer before the interval, unlike this method.
     */
    fun create(analyticsCloud: AnalyticsCloud,
               reportIntervalValue: Long,
               reportIntervalUnit: TimeUnit,
               timer: Timer): TelemetryReporter =
        RxTelemetryReporter(analyticsCloud, timer, reportIntervalValue, reportIntervalUnit)

    fun createDummy(): TelemetryReporter = DummyTelemetryReporter()
}
