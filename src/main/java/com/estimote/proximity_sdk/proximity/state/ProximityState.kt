package com.estimote.proximity_sdk.proximity.state

import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment

/**
 * Snapshot of one zone event, with attachments copied from the observer's list at the time of the
 * event.
 */
internal data class ProximityState(
    val stateChange: ProximityStateChange,
    /**
     * Might be more than one in case of [ProximityStateChange.INTERNAL_STATE_CHANGE].
     */
    val attachments: List<ProximityAttachment>
)
