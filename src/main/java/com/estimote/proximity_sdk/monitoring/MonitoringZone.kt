/*
 * Describes a zone: the identifiers it covers, its three callbacks and the threshold formula that
 * decides entry.
 */
package com.estimote.proximity_sdk.monitoring

interface MonitoringZone<IDENTIFIER_TYPE> {

    val identifiers: List<IDENTIFIER_TYPE>

    val onEnterAction: (IDENTIFIER_TYPE) -> Unit

    val onExitAction: (IDENTIFIER_TYPE) -> Unit

    val onErrorAction: (Throwable) -> Unit

    val thresholdFormula: MonitoringThresholdFormula
}
