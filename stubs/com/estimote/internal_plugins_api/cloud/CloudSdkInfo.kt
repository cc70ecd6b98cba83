// Stand-in for the maker's cloud plugin API: what the SDK tells the cloud of itself.
package com.estimote.internal_plugins_api.cloud

data class CloudSdkInfo(val sdkVersion: String, val sdkName: String, val osVersion: String)
