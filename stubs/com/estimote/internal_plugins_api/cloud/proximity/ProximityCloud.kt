// Stand-in for the maker's cloud plugin API, written from the calls in src/main.
package com.estimote.internal_plugins_api.cloud.proximity

import io.reactivex.Single

interface ProximityCloud {

    fun getDeviceIdToProximityAttachmentMapping(attachmentKeysAndValues: Map<String, String>): Single<Map<String, ProximityAttachment>>
}
