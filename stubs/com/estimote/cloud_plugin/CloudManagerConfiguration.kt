// Stand-in for the maker's cloud plugin: the stand-in cloud needs no address or settings.
package com.estimote.cloud_plugin

object CloudManagerConfiguration
