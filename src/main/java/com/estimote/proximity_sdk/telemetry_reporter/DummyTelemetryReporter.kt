/*
 * Satisfies TelemetryReporter without reporting anything. It ignores the telemetry stream,
 * subscribes to nothing and hands back a handler whose stop does nothing.
 */
package com.estimote.proximity_sdk.telemetry_reporter

import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull
import com.estimote.internal_plugins_api.sensors.TelemetryReporter

import io.reactivex.Observable

internal class DummyTelemetryReporter : TelemetryReporter {
    override fun startReporting(telemetryFullScan: Observable<EstimoteTelemetryFull>): TelemetryReporter.Handler {
        return object : TelemetryReporter.Handler {
            override fun stop() {}
        }
    }
}
