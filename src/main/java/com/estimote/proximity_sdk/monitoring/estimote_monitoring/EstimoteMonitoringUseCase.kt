/*
 * Tracks entry and exit for a single identifier. A scan stream is chained through filtering,
 * distance, state and state-change steps, and the result calls the enter or exit callback. The
 * state observer turns each distance into a state, and the state-change observer turns each new
 * state into a change. That observer is queried once more when the subscription is disposed. If
 * the zone is still entered at that point, an UnableToDetectMonitoringStateException goes to the
 * error callback.
 */
package com.estimote.proximity_sdk.monitoring.estimote_monitoring

import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.proximity_sdk.exception.UnableToDetectMonitoringStateException
import com.estimote.proximity_sdk.monitoring.MonitoringUseCase
import com.estimote.proximity_sdk.monitoring.distance.FsplDistanceCalculator
import com.estimote.proximity_sdk.monitoring.state.MonitoringState
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateChange
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateChangeObserver
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateObserver

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class EstimoteMonitoringUseCase internal constructor(

    private val identifier: String,
    private val onEnterAction: (String) -> Unit,
    private val onExitAction: (String) -> Unit,
    private val onErrorAction: (Throwable) -> Unit,

    private val fsplDistanceCalculator: FsplDistanceCalculator,
    private val stateObserver: MonitoringStateObserver,
    private val stateChangeObserver: MonitoringStateChangeObserver
) : MonitoringUseCase<EstimoteLocation> {

    /**
     * Each extension is defined on the output type of the step before it, so the order is fixed.
     * doOnDispose must come before subscribe so that disposing the returned Disposable reaches it.
     */
    override fun run(scan: Observable<EstimoteLocation>): Disposable =
        scan
            .filterPacketsMatchingMonitoringId()
            .calculateDistance()
            .calculateNewStateForDistance()
            .calculateStateChange()
            .invokeOnErrorWhenMonitoringIsStoppedInside()
            .invokeActionsIfThereIsStateChange()

    /**
     * Keeps only packets whose deviceId equals the identifier when case is ignored, so "abc"
     * matches "ABC".
     */
    private fun Observable<EstimoteLocation>.filterPacketsMatchingMonitoringId() =
        filter { it.deviceId.compareTo(identifier, ignoreCase = true) == 0 }

    /**
     * Turns each packet's rssi and measured power into a distance value for the state step.
     */
    private fun Observable<EstimoteLocation>.calculateDistance() =
        map { fsplDistanceCalculator.calculateDistance(it.rssi, it.measuredPower) }

    private fun Observable<Double>.calculateNewStateForDistance() =
        map { stateObserver.stateForDistance(it) }

    private fun Observable<MonitoringState>.calculateStateChange() =
        map { stateChangeObserver.getChangeForNewState(it) }

    private fun Observable<MonitoringStateChange>.invokeOnErrorWhenMonitoringIsStoppedInside(): Observable<MonitoringStateChange> =
        doOnDispose {
            // OUTSIDE is fed in on dispose. A result of EXITED means the zone was still entered
            // when monitoring stopped, so a later exit could never be seen.
            if (stateChangeObserver.getChangeForNewState(MonitoringState.OUTSIDE) ==
                MonitoringStateChange.EXITED
            ) {

                onErrorAction.invoke(
                    UnableToDetectMonitoringStateException(
                        identifier,
                        "Monitoring stopped while being inside one of the zones. " +
                            "From now on it is impossible to tell when the user exits the zone. " +
                            "You should handle this case properly in your App logic."
                    )
                )
            }
        }

    /**
     * A stream error reaches onErrorAction once. After that the subscription ends and no further
     * enter or exit callbacks fire.
     */
    private fun Observable<MonitoringStateChange>.invokeActionsIfThereIsStateChange(): Disposable =
        subscribe({
            // Any change other than ENTERED or EXITED is ignored, so callbacks fire only on
            // transitions.
            when (it) {
                MonitoringStateChange.ENTERED -> onEnterAction.invoke(identifier)
                MonitoringStateChange.EXITED -> onExitAction.invoke(identifier)
                else -> {
                }
            }
        }, {
            onErrorAction(it)
        })
}
