// Stand-in for the maker's cloud plugin API: the app's identity in the cloud.
package com.estimote.internal_plugins_api.cloud

data class CloudCredentials(val appId: String, val appToken: String)
