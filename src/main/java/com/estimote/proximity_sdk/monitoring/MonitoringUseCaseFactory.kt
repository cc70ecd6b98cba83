/*
 * Builds one monitoring use case per identifier from a threshold formula and the enter, exit and
 * error callbacks.
 */
package com.estimote.proximity_sdk.monitoring

interface MonitoringUseCaseFactory<IDENTIFIER_TYPE, PACKET_TYPE> {

    fun create(
        identifier: IDENTIFIER_TYPE,
        thresholdFormula: MonitoringThresholdFormula,
        onEnterAction: (IDENTIFIER_TYPE) -> Unit,
        onExitAction: (IDENTIFIER_TYPE) -> Unit,
        onErrorAction: (Throwable) -> Unit
    ): MonitoringUseCase<PACKET_TYPE>
}
