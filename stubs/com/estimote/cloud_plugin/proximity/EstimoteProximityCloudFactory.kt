// Stand-in for the maker's cloud plugin: a proximity cloud client of StandInCloud.
package com.estimote.cloud_plugin.proximity

import android.content.Context
import com.estimote.cloud_plugin.CloudManagerConfiguration
import com.estimote.cloud_plugin.StandInCloud
import com.estimote.internal_plugins_api.cloud.CloudCredentials
import com.estimote.internal_plugins_api.cloud.CloudSdkInfo
import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment
import com.estimote.internal_plugins_api.cloud.proximity.ProximityCloud

class EstimoteProximityCloudFactory(context: Context,
                                    configuration: CloudManagerConfiguration,
                                    cloudSdkInfo: CloudSdkInfo,
                                    private val cloudCredentials: CloudCredentials) {

    /**
     * Answers with every device whose attachment holds one of the requested keys; each zone then
     * keeps those with its own value.
     */
    fun create(): ProximityCloud = object : ProximityCloud {
        override fun getDeviceIdToProximityAttachmentMapping(attachmentKeysAndValues: Map<String, String>) =
            StandInCloud.answer(cloudCredentials) {
                StandInCloud.attachments
                    .filterValues { payload -> payload.keys.any { it in attachmentKeysAndValues } }
                    .mapValues { (deviceId, payload) -> ProximityAttachment(deviceId, payload) }
            }
    }
}
