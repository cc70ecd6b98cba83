/*
 * Tracks which matching attachments are currently inside one zone and turns each enter or exit
 * event into a ProximityState. onEnter and onExit share the enteredAttachments list, so calls must
 * arrive in event order. Events for attachments whose key/value pair doesn't match the zone leave
 * the list untouched and report NO_CHANGE.
 */
package com.estimote.proximity_sdk.proximity.state

import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment
import com.estimote.proximity_sdk.proximity.ProximityZone
import com.estimote.proximity_sdk.proximity.state.ProximityStateChange.ENTERED
import com.estimote.proximity_sdk.proximity.state.ProximityStateChange.EXITED
import com.estimote.proximity_sdk.proximity.state.ProximityStateChange.INTERNAL_STATE_CHANGE
import com.estimote.proximity_sdk.proximity.state.ProximityStateChange.NO_CHANGE

/**
 * Proximity Zone State is considered as a list of [ProximityAttachment]-s, which have entered it.
 * When you remove a last one, then you're exited a zone.
 */
internal class ProximityZoneStateChangeObserver(private val proximityZone: ProximityZone) {
    /**
     * onEnter keeps duplicates out of this list. Whether it is empty decides between ENTERED or
     * EXITED and INTERNAL_STATE_CHANGE.
     */
    private val enteredAttachments = mutableListOf<ProximityAttachment>()

    fun onEnter(proximityAttachment: ProximityAttachment): ProximityState {
        if (!proximityAttachment.matches(proximityZone)) {
            return plusNearbyAttachments(NO_CHANGE)
        }

        if (proximityAttachment in enteredAttachments) {
            return plusNearbyAttachments(NO_CHANGE)
        }

        val wasOutside = enteredAttachments.isEmpty()
        enteredAttachments.add(proximityAttachment)

        // Example: entering A on an empty list gives ENTERED with [A]. Entering B afterwards gives
        // INTERNAL_STATE_CHANGE with [A, B].
        return if (wasOutside) {
            plusNearbyAttachments(ENTERED)
        } else {
            plusNearbyAttachments(INTERNAL_STATE_CHANGE)
        }
    }

    fun onExit(proximityAttachment: ProximityAttachment): ProximityState {
        if (!proximityAttachment.matches(proximityZone)) {
            return plusNearbyAttachments(NO_CHANGE)
        }

        enteredAttachments.remove(proximityAttachment)

        // When the last attachment leaves, the state carries only the leaving attachment, because
        // the list is now empty.
        return if (enteredAttachments.isEmpty()) {
            plusLastSeenAttachment(EXITED, proximityAttachment)
        } else {
            plusNearbyAttachments(INTERNAL_STATE_CHANGE)
        }
    }

    private fun plusNearbyAttachments(proximityStateChange: ProximityStateChange): ProximityState {
        // toList copies the list, so later changes to it don't show in states already returned.
        return ProximityState(proximityStateChange, enteredAttachments.toList())
    }

    private fun plusLastSeenAttachment(
        proximityStateChange: ProximityStateChange,
        proximityAttachment: ProximityAttachment
    ): ProximityState {
        return ProximityState(proximityStateChange, listOf(proximityAttachment))
    }

    private fun ProximityAttachment.matches(proximityZone: ProximityZone): Boolean {
        return this.hasPair(proximityZone.attachmentKey, proximityZone.attachmentValue)
    }
}
