/*
 * A contract for a use case that subscribes to a packet stream and returns the subscription that
 * controls it.
 */
package com.estimote.proximity_sdk.monitoring

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface MonitoringUseCase<PACKET_TYPE> {

    fun run(scan: Observable<PACKET_TYPE>): Disposable
}
