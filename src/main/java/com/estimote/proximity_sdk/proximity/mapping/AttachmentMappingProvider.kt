package com.estimote.proximity_sdk.proximity.mapping

import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment
import com.estimote.proximity_sdk.proximity.ProximityZone

import io.reactivex.Single

/**
 * Provides a mapping of 'device id <-> attachment info'.
 */
interface AttachmentMappingProvider {
    /**
     * Provides a mapping of device id -> [ProximityAttachment] for the provided [ProximityZone]-s.
     */
    fun provideAttachmentMapping(proximityZones: List<ProximityZone>): Single<Map<String, ProximityAttachment>>
}
