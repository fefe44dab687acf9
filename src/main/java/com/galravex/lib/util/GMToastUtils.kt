/*
 * Shows short toasts through SDKContextHolder's Context, so setContext must run first.
 */
package com.galravex.lib.util

import android.widget.Toast
import com.galravex.lib.SDKContextHolder

object GMToastUtils {

    fun show(message: String) {
        Toast.makeText(SDKContextHolder.getContext(), message, Toast.LENGTH_SHORT).show()
    }
}
