/*
 * An error that carries the identifier whose zone state can no longer be tracked, alongside its
 * message.
 */
package com.estimote.proximity_sdk.exception

class UnableToDetectMonitoringStateException(
    val identifier: String,
    override val message: String
) : EstimoteProximityException(message)
