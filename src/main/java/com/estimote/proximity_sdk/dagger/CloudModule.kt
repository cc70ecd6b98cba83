/*
 * Creates the cloud clients the observer uses. One CloudSdkInfo feeds both the analytics cloud and
 * the proximity cloud, and the two also share the same context, configuration object and
 * credentials. The proximity cloud then backs the attachment mapping provider, so attachment
 * lookups go only through that cloud client.
 */
package com.estimote.proximity_sdk.dagger

import android.content.Context
import android.os.Build
import com.estimote.cloud_plugin.CloudManagerConfiguration
import com.estimote.cloud_plugin.analytics.EstimoteAnalyticsCloudFactory
import com.estimote.cloud_plugin.proximity.EstimoteProximityCloudFactory
import com.estimote.internal_plugins_api.cloud.CloudCredentials
import com.estimote.internal_plugins_api.cloud.CloudSdkInfo
import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.cloud.proximity.ProximityCloud
import com.estimote.proximity_sdk.proximity.mapping.AttachmentMappingProvider
import com.estimote.proximity_sdk.proximity.mapping.CloudOnlyAttachmentMappingProvider
import dagger.Module
import dagger.Provides

@Module
@ProximityObserverScope
class CloudModule (private val applicationContext: Context,
private val cloudCredentials: CloudCredentials) {

    /**
     * Pairs a fixed SDK name and version with the running Android release. It is created once per
     * component and reused by both cloud providers below.
     */
    @ProximityObserverScope
    @Provides
    fun provideCloudSdkInfo() : CloudSdkInfo {
        return CloudSdkInfo(
            "0.2.0", "ProximitySDK", Build.VERSION.RELEASE)
    }

    @ProximityObserverScope
    @Provides
    fun provideAnalyticsCloud(cloudSdkInfo: CloudSdkInfo) : AnalyticsCloud {
        return EstimoteAnalyticsCloudFactory()
            .create(applicationContext, CloudManagerConfiguration, cloudSdkInfo, cloudCredentials)
    }

    @ProximityObserverScope
    @Provides
    fun provideProximityCloud(cloudSdkInfo: CloudSdkInfo) : ProximityCloud {
        return EstimoteProximityCloudFactory(applicationContext, CloudManagerConfiguration, cloudSdkInfo, cloudCredentials)
            .create()
    }

    /**
     * Takes the scoped ProximityCloud, so the mapping provider shares the same client that
     * provideProximityCloud built.
     */
    @ProximityObserverScope
    @Provides
    fun provideProximityAttachmentMappingProvider(proximityCloud: ProximityCloud): AttachmentMappingProvider {
        return CloudOnlyAttachmentMappingProvider(proximityCloud)
    }
}
