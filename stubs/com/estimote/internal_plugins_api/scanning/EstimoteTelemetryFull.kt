// Stand-in for the maker's scanning plugin API: a full telemetry packet, timestamp in nanoseconds.
package com.estimote.internal_plugins_api.scanning

data class EstimoteTelemetryFull(val identifier: String, val timestamp: Long)
