/*
 * Creates EstimoteMonitoringUseCase instances for string identifiers and Estimote location
 * packets. Each create call builds its own distance calculator and state observers, so use cases
 * share no tracking state.
 */
package com.estimote.proximity_sdk.monitoring.estimote_monitoring

import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.proximity_sdk.monitoring.MonitoringThresholdFormula
import com.estimote.proximity_sdk.monitoring.MonitoringUseCaseFactory
import com.estimote.proximity_sdk.monitoring.distance.FsplDistanceCalculator
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateChangeObserver
import com.estimote.proximity_sdk.monitoring.state.MonitoringStateObserver

class EstimoteMonitoringUseCaseFactory : MonitoringUseCaseFactory<String, EstimoteLocation> {

    /**
     * The state observer receives the formula's lower threshold first and its upper threshold
     * second. The identifier and the callbacks are passed through unchanged.
     */
    override fun create(
        identifier: String,
        thresholdFormula: MonitoringThresholdFormula,
        onEnterAction: (String) -> Unit,
        onExitAction: (String) -> Unit,
        onErrorAction: (Throwable) -> Unit
    ) = EstimoteMonitoringUseCase(
        identifier = identifier,
        onEnterAction = onEnterAction,
        onExitAction = onExitAction,
        onErrorAction = onErrorAction,
        fsplDistanceCalculator = FsplDistanceCalculator(),
        stateObserver = MonitoringStateObserver(
            thresholdFormula.lowerDistanceThreshold,
            thresholdFormula.upperDistanceThreshold
        ),
        stateChangeObserver = MonitoringStateChangeObserver()
    )
}
