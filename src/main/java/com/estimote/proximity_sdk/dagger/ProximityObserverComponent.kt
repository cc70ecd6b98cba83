/*
 * Assembles the five modules into one scoped graph and injects it into a ProximityObserverBuilder;
 * every module must be supplied before build.
 */
package com.estimote.proximity_sdk.dagger

import com.estimote.proximity_sdk.proximity.ProximityObserverBuilder
import dagger.Component

@ProximityObserverScope
@Component(modules = [AnalyticsModule::class, CloudModule::class, TelemetryModule::class, MonitorModule::class, ProximityObserverModule::class])
interface ProximityObserverComponent {

    fun inject(proximityObserverBuilder: ProximityObserverBuilder)
}
