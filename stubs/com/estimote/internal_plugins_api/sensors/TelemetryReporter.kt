// Stand-in for the maker's plugin API, written from the calls in src/main.
package com.estimote.internal_plugins_api.sensors

import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull
import io.reactivex.Observable

interface TelemetryReporter {

    fun startReporting(telemetryFullScan: Observable<EstimoteTelemetryFull>): Handler

    interface Handler {
        fun stop()
    }
}
