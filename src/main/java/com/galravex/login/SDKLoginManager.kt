package com.galravex.login

import android.content.Context
import com.galravex.lib.SDKContextHolder

object SDKLoginManager {

    /**
     * Ends the session: the user is no longer logged in and the stored login data is cleared.
     */
    fun logout() {
        LoginConstants.isLogin = false
        SDKContextHolder.getContext().getSharedPreferences("xqhy_sp_login", Context.MODE_PRIVATE)
            .edit().clear().apply()
    }
}
