// Stand-in for the maker's scanning plugin API: a location packet, signals in dBm.
package com.estimote.internal_plugins_api.scanning

data class EstimoteLocation(val deviceId: String, val rssi: Int, val measuredPower: Int)
