/*
 * Resolves attachments for a set of zones by sending each zone's attachment key and value to the
 * Proximity cloud, which returns a device-id-to-attachment map as a Single.
 */
package com.estimote.proximity_sdk.proximity.mapping

import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment
import com.estimote.internal_plugins_api.cloud.proximity.ProximityCloud
import com.estimote.proximity_sdk.proximity.ProximityZone

import io.reactivex.Single

/**
 * Looks up attachments in the Estimote Cloud.
 */
internal class CloudOnlyAttachmentMappingProvider(
    private val cloud: ProximityCloud
) : AttachmentMappingProvider {
    override fun provideAttachmentMapping(
        proximityZones: List<ProximityZone>
    ): Single<Map<String, ProximityAttachment>> {
        return cloud.getDeviceIdToProximityAttachmentMapping(
            convertToRequestParams(proximityZones)
        )
    }

    private fun convertToRequestParams(proximityZones: List<ProximityZone>): Map<String, String> {
        // If two zones share a key, associate keeps the later zone's value, so only one value per
        // key is sent.
        return proximityZones.associate { it.attachmentKey to it.attachmentValue }
    }

}
