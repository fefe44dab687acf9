package com.galravex.lib

import android.content.Context

/**
 * Holds the Context that the host (the game) hands to the SDK once, before it opens a screen.
 */
object SDKContextHolder {

    private lateinit var appContext: Context

    fun setContext(context: Context) {
        appContext = context.applicationContext
    }

    fun getContext(): Context = appContext
}
