// Stand-in for the maker's cloud plugin: an analytics cloud client of StandInCloud.
package com.estimote.cloud_plugin.analytics

import android.content.Context
import com.estimote.cloud_plugin.CloudManagerConfiguration
import com.estimote.cloud_plugin.StandInCloud
import com.estimote.internal_plugins_api.cloud.CloudCredentials
import com.estimote.internal_plugins_api.cloud.CloudSdkInfo
import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull

class EstimoteAnalyticsCloudFactory {

    fun create(context: Context,
               configuration: CloudManagerConfiguration,
               cloudSdkInfo: CloudSdkInfo,
               cloudCredentials: CloudCredentials): AnalyticsCloud = object : AnalyticsCloud {
        override fun postTelemetry(telemetry: EstimoteTelemetryFull, timeInMillis: Long) =
            StandInCloud.answer(cloudCredentials) { StandInCloud.postedTelemetry.add(telemetry to timeInMillis) }
                .ignoreElement()
    }
}
