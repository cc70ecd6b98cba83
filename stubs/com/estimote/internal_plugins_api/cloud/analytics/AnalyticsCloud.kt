// Stand-in for the maker's cloud plugin API, written from the calls in src/main.
package com.estimote.internal_plugins_api.cloud.analytics

import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull
import io.reactivex.Completable

interface AnalyticsCloud {

    fun postTelemetry(telemetry: EstimoteTelemetryFull, timeInMillis: Long): Completable
}
