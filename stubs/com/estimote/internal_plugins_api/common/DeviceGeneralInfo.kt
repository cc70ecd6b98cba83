// Stand-in for the maker's plugin API: the phone that reports analytics.
package com.estimote.internal_plugins_api.common

data class DeviceGeneralInfo(val manufacturer: String, val model: String, val osVersion: String)
