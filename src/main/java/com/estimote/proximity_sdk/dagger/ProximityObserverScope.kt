package com.estimote.proximity_sdk.dagger

import javax.inject.Scope

/**
 * One instance of each scoped dependency per ProximityObserverComponent, that is per build().
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProximityObserverScope
