package com.galravex.statistics

import android.util.Log

/**
 * Stand-in for the SDK's link to its statistics service, which can't be had here: it only logs
 * each event it gets, with its name and map.
 */
object StatisManager {

    private const val TAG = "StatisManager"

    fun setOnEvent(eventName: String) {
        Log.i(TAG, eventName)
    }

    fun setOnEvent(eventName: String, eventMap: Map<String, String>) {
        Log.i(TAG, "$eventName $eventMap")
    }
}
