/*
 * Sends login-module analytics events through StatisManager, and the public constants are the
 * event names callers pass as eventName. sendEvent is the only entry point: it reports the bare
 * event name, or attaches an optional message under the single private key EXTRA_INFO. The object
 * keeps no state between calls, so events can be sent in any order.
 */
package com.galravex.login

import com.galravex.statistics.StatisManager

/**
 * 上报管理
 */
object DataReportingManage {

    /**
     * 通用 上报附加参数 BodyStr
     */
    private const val EXTRA_INFO = "extra_info"

    /**
     * 点击登录按钮埋点
     */
    const val CLICK_LOGIN = "click_login"

    /**
     * 点击注册按钮埋点
     */
    const val CLICK_REGISTER = "click_register"

    /**
     * 登录界面展示 埋点
     */
    const val OPEN_LOGIN = "open_login"

    /**
     * 注册界面展示 埋点
     */
    const val OPEN_REGISTER = "open_register"

    /**
     * 点击游戏内登录界面打开 账号登录按钮 埋点
     */
    const val FAIL_OPEN_LOGIN = "failopen_login"

    /**
     * 修改密码界面展示 埋点
     */
    const val OPEN_CHANGE_PASSWORD = "open_changepassword"

    /**
     * 点击996注册 埋点
     */
    const val CLICK_996REGISTER = "click_996register"

    /**
     * 点击忘记密码 埋点
     */
    const val CLICK_FORGET_PASSWORD = "click_forgetpassword"

    /**
     * 忘记密码界面展示 埋点
     */
    const val OPEN_FORGET_PASSWORD = "open_forgetpassword"

    /**
     * 点击验证下一步 埋点
     */
    const val CLICK_VERIFY_NEXT = "click_verify_next"

    /**
     * 点击忘记密码下一步 埋点
     */
    const val CLICK_FORGET_PASSWORD_NEXT = "click_forgetpassword_next"

    /**
     * 点击忘记密码发送验证码 埋点
     */
    const val CLICK_FORGET_PASSWORD_SEND_CODE = "click_forgetpassword_sendcode"

    /**
     * 点击忘记密码界面提交 埋点
     */
    const val CLICK_FORGET_PASSWORD_SUBMIT = "click_forgetpassword_submit"

    /**
     * 游客免注册登录界面展示 埋点
     */
    const val OPEN_FREE_LOGIN = "open_freelogin"

    /**
     * 点击游客登录->登录按钮
     */
    const val CLICK_FREE_LOGIN_LOGIN = "click_freelogin_login"

    /**
     * 点击游客登录->发送验证码
     */
    const val CLICK_FREE_LOGIN_SENDCODE = "click_freelogin_sendcode"

    /**
     * 点击游客登录
     */
    const val CLICK_FREE_LOGIN = "click_freelogin"

    /**
     * 验证手机界面展示 埋点
     */
    const val OPEN_VERIFY = "open_verify"

    /**
     * 上报登录模块数据
     */
    fun sendEvent(eventName: String, eventMessage: String? = null) {
        // Null and an empty string take the same path, so sendEvent(CLICK_LOGIN, "") reports
        // exactly what sendEvent(CLICK_LOGIN) reports, with no extra map.
        if (eventMessage.isNullOrEmpty()) {
            StatisManager.setOnEvent(eventName)
        } else {
            // A non-empty message is wrapped in a one-entry map, so sendEvent(OPEN_LOGIN, "x")
            // sends the map {"extra_info": "x"} along with the event name.
            StatisManager.setOnEvent(
                eventName,
                linkedMapOf(Pair(EXTRA_INFO, eventMessage))
            )
        }
    }

}
