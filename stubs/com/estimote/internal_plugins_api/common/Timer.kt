// Stand-in for the maker's plugin API, written from the calls in src/main.
package com.estimote.internal_plugins_api.common

interface Timer {

    fun getCurrentEpochTimeInMillis(): Long
}
