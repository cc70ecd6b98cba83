/*
 * Swaps the real analytics reporter for the factory's dummy reporter when analytics is disabled,
 * and keeps AnalyticsModule's device-info provider.
 */
package com.estimote.proximity_sdk.dagger

import android.content.Context
import com.estimote.analytics_plugin.api.ProximityAnalyticsReporterFactory
import com.estimote.internal_plugins_api.analytics.proximity.ProximityAnalyticsReporter
import com.estimote.internal_plugins_api.cloud.analytics.AnalyticsCloud
import com.estimote.internal_plugins_api.common.DeviceGeneralInfo

class DummyAnalyticsModule (applicationContext: Context)
    : AnalyticsModule(applicationContext) {

    /**
     * The component resolves both parameters before calling this, so the device info and the
     * analytics cloud are still created even though this method ignores them.
     */
    override fun provideProximityAnalyticsReporter(deviceGeneralInfo: DeviceGeneralInfo,
                                                  analyticsCloud: AnalyticsCloud) : ProximityAnalyticsReporter {
        return ProximityAnalyticsReporterFactory()
            .createDummy()
    }
}
