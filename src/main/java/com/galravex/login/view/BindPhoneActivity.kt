/*
 * Adds nothing to BaseActivity; AccountActivity's tv_bind_phone entry starts it.
 */
package com.galravex.login.view

import com.galravex.lib.base.view.BaseActivity

class BindPhoneActivity : BaseActivity()
