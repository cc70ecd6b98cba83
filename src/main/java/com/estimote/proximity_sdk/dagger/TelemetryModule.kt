/*
 * Supplies the telemetry reporter, which works with the analytics cloud at the configured
 * interval, plus the system timer it runs on. The component creates each of them once.
 */
package com.estimote.proximity_sdk.dagger

import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.common.Timer
import com.estimote.internal_plugins_api.sensors.TelemetryReporter
import com.estimote.proximity_sdk.telemetry_reporter.SystemTimer
import com.estimote.proximity_sdk.telemetry_reporter.TelemetryReporterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit

@Module
@ProximityObserverScope
open class TelemetryModule(private val reportIntervalValue: Long,
                           private val reportIntervalUnit: TimeUnit) {
    @ProximityObserverScope
    @Provides
    fun providesTimer(): Timer {
        return SystemTimer()
    }

    @ProximityObserverScope
    @Provides
    open fun providesTelemetryReporter(analyticsCloud: AnalyticsCloud,
                                       timer: Timer): TelemetryReporter {
        return TelemetryReporterFactory()
            .create(analyticsCloud, reportIntervalValue, reportIntervalUnit, timer)
    }
}
