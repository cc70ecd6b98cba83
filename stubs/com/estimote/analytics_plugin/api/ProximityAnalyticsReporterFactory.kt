// Stand-in for the maker's analytics plugin: the reporter keeps each call made to it, by kind and
// identifier, and sends nothing; the dummy keeps nothing.
package com.estimote.analytics_plugin.api

import android.content.Context
import com.estimote.internal_plugins_api.analytics.proximity.ProximityAnalyticsReporter
import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.common.DeviceGeneralInfo
import java.util.concurrent.TimeUnit

class ProximityAnalyticsReporterFactory {

    fun create(context: Context,
               deviceGeneralInfo: DeviceGeneralInfo,
               analyticsCloud: AnalyticsCloud,
               firstNumber: Int,
               secondNumber: Int,
               period: Long,
               periodUnit: TimeUnit): ProximityAnalyticsReporter = StandInProximityAnalyticsReporter

    fun createDummy(): ProximityAnalyticsReporter = object : ProximityAnalyticsReporter {
        override fun reportStartMonitoringForIdentifier(identifier: String) {}
        override fun reportEnteredIdentifier(identifier: String, desiredMeanTriggerDistance: Double) {}
        override fun reportExitedIdentifier(identifier: String, desiredMeanTriggerDistance: Double) {}
        override fun startHeartbeatReportingForIdentifier(identifier: String, desiredMeanTriggerDistance: Double) {}
        override fun stopHeartbeatReportingForIdentifier(identifier: String, desiredMeanTriggerDistance: Double) {}
    }
}

object StandInProximityAnalyticsReporter : ProximityAnalyticsReporter {

    val reports = mutableListOf<Pair<String, String>>()

    override fun reportStartMonitoringForIdentifier(identifier: String) {
        reports.add("start monitoring" to identifier)
    }

    override fun reportEnteredIdentifier(identifier: String, desiredMeanTriggerDistance: Double) {
        reports.add("entered $desiredMeanTriggerDistance" to identifier)
    }

    override fun reportExitedIdentifier(identifier: String, desiredMeanTriggerDistance: Double) {
        reports.add("exited $desiredMeanTriggerDistance" to identifier)
    }

    override fun startHeartbeatReportingForIdentifier(identifier: String, desiredMeanTriggerDistance: Double) {
        reports.add("start heartbeat" to identifier)
    }

    override fun stopHeartbeatReportingForIdentifier(identifier: String, desiredMeanTriggerDistance: Double) {
        reports.add("stop heartbeat" to identifier)
    }
}
