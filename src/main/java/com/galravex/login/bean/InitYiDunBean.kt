/*
 * Holds the businessId and the verification switch, which are read from JSON through their JsonKey
 * names.
 */
package com.galravex.login.bean

import com.mitenia.annotation.JsonKey

/**
 * 获取易盾 Key
 */
class InitYiDunBean {
    @JsonKey("businessId")
    var businessId: String? = null
    /**
     *  0：开启不验证手机号码
     *  1：开启验证手机号码
     *  2：不开启二次验证
     */
    @JsonKey("switch")
    var switch: Int? = 0
}
