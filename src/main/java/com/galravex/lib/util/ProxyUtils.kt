package com.galravex.lib.util

import android.content.Context

/**
 * Finds resource ids by name in the context's own package, so the SDK needs no R class.
 */
object ProxyUtils {

    fun getControl(context: Context, name: String): Int = getId(context, name, "id")

    fun getString(context: Context, name: String): Int = getId(context, name, "string")

    fun getLayout(context: Context, name: String): Int = getId(context, name, "layout")

    private fun getId(context: Context, name: String, type: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
