/*
 * Supplies the device info and the proximity analytics reporter to the observer component. Both
 * are scoped, so the component builds each one once and shares it.
 */
package com.estimote.proximity_sdk.dagger

import android.content.Context
import com.estimote.analytics_plugin.api.ProximityAnalyticsReporterFactory
import com.estimote.cloud_plugin.common.CommonDeviceGeneralInfoProvider
import com.estimote.internal_plugins_api.analytics.proximity.ProximityAnalyticsReporter
import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.common.DeviceGeneralInfo
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit

@Module
@ProximityObserverScope
open class AnalyticsModule (private val applicationContext: Context) {

    @ProximityObserverScope
    @Provides
    fun provideDeviceGeneralInfo() : DeviceGeneralInfo {
        return CommonDeviceGeneralInfoProvider().provideGeneralInfo(applicationContext)
    }

    /**
     * Builds the reporter from the context, the device info made by provideDeviceGeneralInfo and
     * the AnalyticsCloud from CloudModule. The method is open so that DummyAnalyticsModule can
     * replace the reporter while the component keeps the same dependencies.
     */
    @ProximityObserverScope
    @Provides
    open fun provideProximityAnalyticsReporter(deviceGeneralInfo: DeviceGeneralInfo,
                                                  analyticsCloud: AnalyticsCloud) : ProximityAnalyticsReporter {
        return ProximityAnalyticsReporterFactory()
            .create(applicationContext, deviceGeneralInfo, analyticsCloud,
                10, 2,
                60, TimeUnit.SECONDS)
    }
}
