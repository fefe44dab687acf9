package com.galravex.login

/**
 * USE_LOGIN and isLogin are mutable process-wide state shared by every caller. The error code and
 * message getters always return the same values, -100 and the fixed text.
 */
object LoginConstants {

    /**
     * 登录相关传递Intent参数 储存到用户名 的key
     */
    const val ACCOUNT = "account"
    /**
     * 登录相关传递Intent参数 储存到密码 的key
     */
    const val PASSWORD = "password"
    /**
     * 登录相关传递Intent参数 储存是否是注册 的key
     */
    const val IS_REGISTER = 1
    /**
     * 一些传递Intent参数时，储存注册 为 游客注册
     */
    const val REGISTER_TYPE_TOURIST = 0
    /**
     * 一些传递Intent参数时，储存注册 为 用户名密码注册
     */
    const val REGISTER_TYPE_PASSWORD = 1
    /**
     * 一些传递Intent参数时，储存注册 为 手机注册
     */
    const val REGISTER_TYPE_PHONE = 2

    /**
     * 请求码 跳转登录界面
     */
    const val CODE_LOGIN_REQUEST = 1

    /**
     * 请求码 跳转登录界面 结果码 登录成功
     */
    const val CODE_LOGIN_RESULT = -1

    /**
     * 游戏内登录界面打开 账号登录按钮 为0 游戏内界面打开 1
     */
    var USE_LOGIN = 0

    /**
     * 是否登录
     */
    var isLogin = false

    /**
     * 登录相关 参数异常 错误码
     */
    val LOGIN_PARAMS_ERROR_CODE: Int
        get() = -100

    /**
     * 登录相关 参数异常 错误信息
     */
    val LOGIN_PARAMS_ERROR_MSG: String
        get() = "登录相关参数异常"

}
