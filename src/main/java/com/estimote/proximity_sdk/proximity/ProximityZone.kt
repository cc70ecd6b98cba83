package com.estimote.proximity_sdk.proximity

import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment

/**
 * Made by [ProximityObserver.zoneBuilder]; covers every beacon whose attachment holds the key-value
 * pair.
 */
interface ProximityZone {

    val attachmentKey: String

    val attachmentValue: String

    /**
     * In meters. Near range gives 1.0 and far range 5.0; custom ranges are rounded down to one
     * decimal.
     */
    val desiredMeanTriggerDistance: Double

    val onEnterAction: (ProximityAttachment) -> Unit

    /**
     * Gets every attachment now inside, and an empty list after the last exit.
     */
    val onChangeAction: (List<ProximityAttachment>) -> Unit

    val onExitAction: (ProximityAttachment) -> Unit
}
