/*
 * Base exception for the proximity SDK; it carries only a message.
 */
package com.estimote.proximity_sdk.exception

open class EstimoteProximityException(message: String) : Exception(message)
