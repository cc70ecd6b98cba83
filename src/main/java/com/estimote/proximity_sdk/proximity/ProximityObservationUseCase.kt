/*
 * Turns a list of ProximityZones into a running monitor. It asynchronously fetches the attachment
 * mapping, wraps each zone in a MonitoringZoneProximityDecorator, reports start-of-monitoring per
 * identifier, registers every zone on the shared monitor, and then starts it. The returned
 * Disposable stays active until it is disposed, which either cancels the pending lookup or stops
 * the started monitor. Errors from any stage reach onErrorAction.
 */
package com.estimote.proximity_sdk.proximity

import com.estimote.internal_plugins_api.analytics.proximity.ProximityAnalyticsReporter
import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment
import com.estimote.proximity_sdk.monitoring.EstimoteMonitor
import com.estimote.proximity_sdk.monitoring.MonitoringZone
import com.estimote.proximity_sdk.proximity.mapping.AttachmentMappingProvider
import com.estimote.proximity_sdk.proximity.state.ProximityZoneStateChangeObserver

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class ProximityObservationUseCase(private val monitor: EstimoteMonitor,
                                  private val attachmentMappingProvider: AttachmentMappingProvider,
                                  private val proximityAnalyticsReporter: ProximityAnalyticsReporter,
                                  private val onErrorAction: (error: Throwable) -> Unit) {
    /**
     * The steps run in a fixed order: metrics are sent before the zones are registered, and
     * start() is called only after every zone is on the monitor. The success consumer is empty
     * because the handler is kept only for cancellation.
     */
    fun run(proximityZones: List<ProximityZone>): Disposable =
            createMonitoringZonesFromProximityZones(
                    attachmentMappingProvider.provideAttachmentMapping(proximityZones),
                    proximityZones,
                    onErrorAction
            )
                    .sendProximityUsageMetrics()
                    .addMonitoringRulesToMonitor()
                    .map { it.start() }
                    .stopMonitoringWhenDisposed()
                    .subscribe(
                            {},
                            onErrorAction
                    )

    /**
     * Returns the monitor itself so that the next map can call start(). Zones are added once per
     * subscription, when the mapping arrives.
     */
    private fun Single<List<MonitoringZone<String>>>.addMonitoringRulesToMonitor() =
            map {
                it.forEach {
                    monitor.addMonitoringZone(it)
                }
                monitor
            }

    /**
     * Passes the list through unchanged. An identifier that matches two zones is reported twice.
     */
    private fun Single<List<MonitoringZone<String>>>.sendProximityUsageMetrics() =
            map {
                it.forEach {
                    it.identifiers.forEach {
                        proximityAnalyticsReporter.reportStartMonitoringForIdentifier(it)
                    }
                }
                it
            }

    /**
     * Converts the Single into an Observable that emits the handler; no completion is signalled,
     * so the subscription stays open until disposed; disposing it cancels the pending lookup, or
     * stops the monitor once started.
     */
    private fun Single<EstimoteMonitor.Handler>.stopMonitoringWhenDisposed() = Observable.create<EstimoteMonitor.Handler> {
        // The cancellable is set before onNext, so a dispose that happens during emission still
        // stops the handler.
        emitter -> doOnSubscribe { emitter.setDisposable(it) }.subscribe(
            { handler -> emitter.setCancellable { handler.stop() }; emitter.onNext(handler) },
            { emitter.onError(it) }
    ) }

    /**
     * Every decorator receives the full mapping and filters it for itself. Each zone gets its own
     * ProximityZoneStateChangeObserver, so zones never share state.
     */
    private fun createMonitoringZonesFromProximityZones(attachmentMapping: Single<Map<String, ProximityAttachment>>, proximityZones: List<ProximityZone>, onErrorAction: (error: Throwable) -> Unit) = attachmentMapping.map { attachmentMap ->
            proximityZones.map { proximityZone ->
                MonitoringZoneProximityDecorator(proximityZone,
                                                 attachmentMap,
                                                 ProximityZoneStateChangeObserver(proximityZone),
                                                 onErrorAction,
                                                 proximityAnalyticsReporter) as MonitoringZone<String>
            }
        }
}
