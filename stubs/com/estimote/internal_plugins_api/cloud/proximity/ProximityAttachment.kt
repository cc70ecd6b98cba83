// Stand-in for the maker's cloud plugin API: one device's attachment, its key-value pairs.
package com.estimote.internal_plugins_api.cloud.proximity

data class ProximityAttachment(val deviceId: String, val payload: Map<String, String>) {

    fun hasPair(key: String, value: String): Boolean = payload[key] == value
}
