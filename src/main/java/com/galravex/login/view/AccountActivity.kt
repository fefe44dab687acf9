/*
 * Shows the account center screen and sends each entry to its own activity. onCreate inflates the
 * layout, then initview binds the views, and it must run before initListener because the listeners
 * and visibility logic use those lateinit fields. Phone-binding state is read from the shared
 * preferences file xqhy_sp_login: an empty xqhy_phone shows the bind entry, otherwise the
 * change-binding entry is shown. onStart applies this check again, so a changed xqhy_phone value
 * is picked up when the screen is shown again.
 */
package com.galravex.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galravex.lib.SDKContextHolder
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SDKLoginManager

import xqg.xqh.xqg.a.xqg

class AccountActivity : BaseActivity() {

    private lateinit var tvBindPhone: TextView
    private lateinit var tvChangePwd: TextView
    private lateinit var tvBindQuestion: TextView
    private lateinit var tvChangeBindPhone: TextView
    private lateinit var tvLogout: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvMore : TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvContactService: TextView

    /**
     * Every view id and the title string are looked up by name through ProxyUtils rather than by
     * generated constants, so a name missing from the layout only shows up at runtime.
     */
    private fun initview() {
        tvBindPhone = findViewById(ProxyUtils.getControl(this, "tv_bind_phone"))
        tvChangePwd = findViewById(ProxyUtils.getControl(this, "tv_change_pwd"))
        tvBindQuestion = findViewById(ProxyUtils.getControl(this, "tv_bind_question"))
        tvChangeBindPhone = findViewById(ProxyUtils.getControl(this, "tv_change_bind_phone"))
        tvLogout = findViewById(ProxyUtils.getControl(this, "tv_logout"))
        tvTitle = findViewById(ProxyUtils.getControl(this, "title"))
        ivBack = findViewById(ProxyUtils.getControl(this, "iv_back"))
        tvContactService = findViewById(ProxyUtils.getControl(this, "tv_contact_service"))
        tvTitle.text = getString(ProxyUtils.getString(this, "user_center"))
        tvMore = findViewById(ProxyUtils.getControl(this,"tv_more"))
    }

    private fun initListener() {
        // 返回
        ivBack.xqg {
            finish()
        }
        // The length of the stored phone decides which phone entry is visible; the default ""
        // gives length 0, which shows only tvBindPhone.
        val sharedPreferences = SDKContextHolder.getContext().getSharedPreferences("xqhy_sp_login", Context.MODE_PRIVATE)
        val phone = sharedPreferences.getString("xqhy_phone", "")
        when (phone!!.length) {
            0 -> {
                tvBindPhone.visibility = View.VISIBLE
                tvChangeBindPhone.visibility = View.GONE
                // Both branches call onClick, which sets handlers on both phone entries, so the
                // hidden entry also gets its handler.
                onClick()
            }
            else -> {
                tvBindPhone.visibility = View.GONE
                tvChangeBindPhone.visibility = View.VISIBLE
                onClick()
            }
        }

        // 实名认证
        tvContactService.xqg {
            // An age status of 0, which is also the default when the key is absent, opens
            // RealNameActivity; any other value only shows a toast.
            val sharedPreferences = SDKContextHolder.getContext().getSharedPreferences("xqhy_sp_login", Context.MODE_PRIVATE)
            if (sharedPreferences.getInt("xqhy_age_status", 0) == 0) {
                startActivity(Intent(this, RealNameActivity::class.java))
            }else{
                GMToastUtils.show("您已实名认证")
            }
        }

        // 修改密码
        tvChangePwd.xqg {
            val sharedPreferences = SDKContextHolder.getContext().getSharedPreferences("xqhy_sp_login", Context.MODE_PRIVATE)
            val phone = sharedPreferences.getString("xqhy_phone", "")!!
            // With no stored phone, the plain password-change screen opens; with a phone stored,
            // the SMS-code verification screen opens instead.
            if (phone == "") { // 密码修改
                startActivity(Intent(this, ChangePassWordActivity::class.java))
            } else { // 短信验证码方式修改密码
                startActivity(Intent(this, ChangePasswordVerificationPhone::class.java))
            }

        }

        // 绑定密保问题
        tvBindQuestion.xqg {
            val intent = Intent(this, BindQuestionActivity::class.java)
            startActivity(intent)
        }

        // 注销
        tvLogout.xqg {
            // Logs out through SDKLoginManager first, then closes this screen.
            SDKLoginManager.logout()
            finish()
        }
        //更多
        tvMore.xqg{
            startActivity(Intent(this,MoreActivity::class.java))
        }

    }

    /**
     * Runs each time the activity becomes visible and reads xqhy_phone again, so the visibility of
     * the bind and change-binding entries follows the current stored value.
     */
    override fun onStart() {
        super.onStart()
        val sharedPreferences = SDKContextHolder.getContext().getSharedPreferences("xqhy_sp_login", Context.MODE_PRIVATE)
        val phone = sharedPreferences.getString("xqhy_phone", "")
        when (phone!!.length) {
            0 -> {
                tvBindPhone.visibility = View.VISIBLE
                tvChangeBindPhone.visibility = View.GONE
                onClick()
            }
            else -> {
                tvBindPhone.visibility = View.GONE
                tvChangeBindPhone.visibility = View.VISIBLE
                onClick()
            }
        }
    }

    private fun onClick() {
        tvChangeBindPhone.xqg {
            val intent = Intent(this, ChangephoneVerifitionActivity::class.java)
            startActivity(intent)
        }
        tvBindPhone.xqg {
            val intent = Intent(this, BindPhoneActivity::class.java)
            startActivity(intent)
        }
    }


    /**
     * setContentView has to come before initview, because findViewById searches the inflated
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "activity_account_center"))
        initview()
        initListener()
    }
}
