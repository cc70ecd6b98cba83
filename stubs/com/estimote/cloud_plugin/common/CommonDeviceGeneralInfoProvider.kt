// Stand-in for the maker's cloud plugin: reads the phone's description from android.os.Build.
package com.estimote.cloud_plugin.common

import android.content.Context
import android.os.Build
import com.estimote.internal_plugins_api.common.DeviceGeneralInfo

class CommonDeviceGeneralInfoProvider {

    fun provideGeneralInfo(context: Context) = DeviceGeneralInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE)
}
