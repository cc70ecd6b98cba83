// Stand-in for the maker's analytics plugin API, written from the calls in src/main.
package com.estimote.internal_plugins_api.analytics.proximity

interface ProximityAnalyticsReporter {

    fun reportStartMonitoringForIdentifier(identifier: String)

    fun reportEnteredIdentifier(identifier: String, desiredMeanTriggerDistance: Double)

    fun reportExitedIdentifier(identifier: String, desiredMeanTriggerDistance: Double)

    fun startHeartbeatReportingForIdentifier(identifier: String, desiredMeanTriggerDistance: Double)

    fun stopHeartbeatReportingForIdentifier(identifier: String, desiredMeanTriggerDistance: Double)
}
