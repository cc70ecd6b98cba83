// Stand-in for the maker's cloud (a server), process-wide: it accepts the apps registered here,
// holds each registered device's attachment and keeps every telemetry posted, with its time.
package com.estimote.cloud_plugin

import com.estimote.internal_plugins_api.cloud.CloudCredentials
import com.estimote.internal_plugins_api.scanning.EstimoteTelemetryFull
import io.reactivex.Single

object StandInCloud {

    private val apps = mutableSetOf<CloudCredentials>()
    internal val attachments = mutableMapOf<String, Map<String, String>>()
    val postedTelemetry = mutableListOf<Pair<EstimoteTelemetryFull, Long>>()

    fun registerApp(credentials: CloudCredentials) {
        apps.add(credentials)
    }

    fun registerDevice(deviceId: String, attachment: Map<String, String>) {
        attachments[deviceId] = attachment
    }

    fun clear() {
        apps.clear()
        attachments.clear()
        postedTelemetry.clear()
    }

    internal fun <T : Any> answer(credentials: CloudCredentials, request: () -> T): Single<T> =
        Single.fromCallable {
            if (credentials !in apps) throw SecurityException("401 Unauthorized: no app ${credentials.appId}")
            request()
        }
}
