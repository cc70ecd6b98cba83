package com.estimote.proximity_sdk.example

import com.estimote.cloud_plugin.StandInCloud
import com.estimote.internal_plugins_api.cloud.CloudCredentials
import com.estimote.internal_plugins_api.scanning.EstimoteLocation
import com.estimote.proximity_sdk.proximity.ProximityObserverBuilder
import com.estimote.scanning_sdk.api.StandInBluetooth
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's example, run on its own under Robolectric: two kitchen beacons come near and go
 * away, and the observer prints what the user does.
 */
@RunWith(RobolectricTestRunner::class)
class ProximityExample {

    @Test
    fun run() {
        val credentials = CloudCredentials("kitchen-app", "kitchen-token")
        StandInCloud.registerApp(credentials)
        StandInCloud.registerDevice("fridge", mapOf("room" to "kitchen", "appliance" to "fridge"))
        StandInCloud.registerDevice("oven", mapOf("room" to "kitchen", "appliance" to "oven"))

        // Errors, such as an unknown app, are printed through this action instead of being thrown.
        val observer = ProximityObserverBuilder(RuntimeEnvironment.getApplication(), credentials)
            .withOnErrorAction { println("error: $it") }
            .withLowLatencyPowerMode()
            .build()
        val kitchen = observer.zoneBuilder()
            .forAttachmentKeyAndValue("room", "kitchen")
            .inNearRange()
            .withOnEnterAction { println("entered the kitchen, near the ${it.payload["appliance"]}") }
            .withOnChangeAction { attachments -> println("near: ${attachments.map { it.payload["appliance"] }}") }
            .withOnExitAction { println("left the kitchen, last near the ${it.payload["appliance"]}") }
            .create()
        val handler = observer.addProximityZone(kitchen).start()

        // Measured power is the signal at one meter; the near range enters below 0.75 m and exits beyond 1.25 m.
        for ((deviceId, rssi) in listOf("fridge" to -70, "fridge" to -50, "oven" to -52, "fridge" to -60, "fridge" to -80, "oven" to -85)) {
            println("packet: $deviceId at $rssi dBm")
            // At -59 dBm per meter, the readings are: -70 is 3.5 m, -50 is 0.35 m, -52 is 0.45 m,
            // -60 is 1.12 m (border, so the fridge stays inside), -80 is 11 m and -85 is 20 m.
            StandInBluetooth.advertise(EstimoteLocation(deviceId, rssi, -59))
        }
        // Packets sent after this point reach no zone action.
        handler.stop()
    }
}
