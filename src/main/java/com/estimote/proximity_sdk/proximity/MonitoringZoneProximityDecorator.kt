/*
 * Adapts a ProximityZone into a MonitoringZone whose identifiers are device id strings. When the
 * monitor calls the enter or exit action, the decorator looks up the identifier's attachment,
 * reports the analytics event, starts or stops heartbeat reporting, and passes the attachment to
 * the zone's state observer. The ProximityState that comes back decides which of the zone's own
 * callbacks fire. The error action stops heartbeats for all of this zone's identifiers before
 * forwarding the error.
 */
package com.estimote.proximity_sdk.proximity

import com.estimote.internal_plugins_api.analytics.proximity.ProximityAnalyticsReporter
import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment
import com.estimote.proximity_sdk.monitoring.MonitoringThresholdFormula
import com.estimote.proximity_sdk.monitoring.MonitoringZone
import com.estimote.proximity_sdk.monitoring.estimote_monitoring.EstimoteMonitoringThresholdFormula
import com.estimote.proximity_sdk.proximity.state.ProximityState
import com.estimote.proximity_sdk.proximity.state.ProximityStateChange
import com.estimote.proximity_sdk.proximity.state.ProximityZoneStateChangeObserver

/**
 * The id-to-attachment map may hold attachments that do not belong to this zone; only the
 * identifiers list is filtered to the zone's key/value pair.
 */
internal class MonitoringZoneProximityDecorator(private val proximityZone: ProximityZone,
                                       private val deviceIdToAttachmentMap: Map<String, ProximityAttachment>,
                                       private val stateChangeObserver: ProximityZoneStateChangeObserver,
                                       private val onError: (error: Throwable) -> Unit,
                                       private val proximityAnalyticsReporter: ProximityAnalyticsReporter) :
        MonitoringZone<String> {

    /**
     * Each helper returns the attachment it received, so the chain keeps going. An identifier that
     * is missing from the map yields null and skips every step, including analytics. The order is:
     * report entry, start the heartbeat, compute the new state, then fire the zone's callbacks.
     */
    override val onEnterAction: (identifier: String) -> Unit =
            {
                identifier ->
                findAttachmentForId(identifier)
                        ?.let { reportAnalyticsEnteredIdentifierEvent(it, identifier) }
                        ?.let { startReportingHeartbeatForIdentifier(it, identifier) }
                        ?.let { getNewStateAfterEnteringAttachment(it) }
                        ?.run { triggerProximityZoneActions(this) }
            }

    /**
     * Returns the attachment unchanged so that it fits inside the let chain of onEnterAction.
     */
    private fun reportAnalyticsEnteredIdentifierEvent(attachment: ProximityAttachment, identifier: String): ProximityAttachment {
        proximityAnalyticsReporter.reportEnteredIdentifier(identifier, proximityZone.desiredMeanTriggerDistance)
        return attachment
    }

    private fun startReportingHeartbeatForIdentifier(attachment: ProximityAttachment, identifier: String): ProximityAttachment {
        proximityAnalyticsReporter.startHeartbeatReportingForIdentifier(identifier, proximityZone.desiredMeanTriggerDistance)
        return attachment
    }

    /**
     * Mirrors onEnterAction. The exit is reported and the heartbeat stopped before the observer
     * computes the post-exit state.
     */
    override val onExitAction: (identifier: String) -> Unit =
            {
                identifier ->
                findAttachmentForId(identifier)
                        ?.let { reportAnalyticsExitedIdentifierEvent(it, identifier) }
                        ?.let { stopReportingHeartbeatForIdentifier(it, identifier) }
                        ?.let { getNewStateAfterExitingAttachment(it) }
                        ?.run { triggerProximityZoneActions(this) }
            }

    private fun reportAnalyticsExitedIdentifierEvent(attachment: ProximityAttachment, identifier: String): ProximityAttachment {
        proximityAnalyticsReporter.reportExitedIdentifier(identifier, proximityZone.desiredMeanTriggerDistance)
        return attachment
    }

    private fun stopReportingHeartbeatForIdentifier(attachment: ProximityAttachment, identifier: String): ProximityAttachment {
        proximityAnalyticsReporter.stopHeartbeatReportingForIdentifier(identifier, proximityZone.desiredMeanTriggerDistance)
        return attachment
    }

    /**
     * The identifiers property is declared later, but this lambda reads it only when invoked,
     * after construction has finished. Heartbeats are stopped for every identifier, whether or not
     * it was ever entered.
     */
    override val onErrorAction: (error: Throwable) -> Unit =
            {
                identifiers.forEach {
                    proximityAnalyticsReporter.stopHeartbeatReportingForIdentifier(it, proximityZone.desiredMeanTriggerDistance)
                }
                onError(it)
            }

    /**
     * For ENTERED, onEnter gets the first attachment and onChange gets the full list. For EXITED,
     * onExit gets the first attachment and onChange gets an empty list. first() throws on an empty
     * list, so both cases need the observer to supply at least one attachment.
     */
    private fun triggerProximityZoneActions(proximityState: ProximityState) {
        when (proximityState.stateChange) {
            ProximityStateChange.ENTERED -> {
                proximityZone.onEnterAction.invoke(proximityState.attachments.first())
                proximityZone.onChangeAction.invoke(proximityState.attachments)
            }
            ProximityStateChange.EXITED -> {
                proximityZone.onExitAction.invoke(proximityState.attachments.first())
                proximityZone.onChangeAction.invoke(emptyList())
            }
            ProximityStateChange.INTERNAL_STATE_CHANGE -> proximityZone.onChangeAction.invoke(proximityState.attachments)
            ProximityStateChange.NO_CHANGE -> {
            }
        }
    }

    /**
     * All zone-level state lives in stateChangeObserver; this class only forwards the attachment
     * to it.
     */
    private fun getNewStateAfterEnteringAttachment(attachment: ProximityAttachment): ProximityState {
        return stateChangeObserver.onEnter(attachment)
    }

    private fun getNewStateAfterExitingAttachment(attachment: ProximityAttachment): ProximityState {
        return stateChangeObserver.onExit(attachment)
    }

    private fun findAttachmentForId(deviceId: String): ProximityAttachment? {
        return deviceIdToAttachmentMap[deviceId]
    }

    /**
     * Computed once, at construction. For example, the map {a: attachment with the zone's pair, b:
     * attachment without it} gives [a].
     */
    override val identifiers: List<String> = filterAttachments(deviceIdToAttachmentMap).keys.toList()

    private fun filterAttachments(attachments: Map<String, ProximityAttachment>) =
            attachments.filterValues { it.hasPair(proximityZone.attachmentKey, proximityZone.attachmentValue) }

    /**
     * The threshold formula uses the same desiredMeanTriggerDistance that every analytics call in
     * this class receives.
     */
    override val thresholdFormula: MonitoringThresholdFormula = EstimoteMonitoringThresholdFormula(proximityZone.desiredMeanTriggerDistance)
}
