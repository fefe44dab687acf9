/*
 * Starts AccountActivity under Robolectric after writing login data to the xqhy_sp_login
 * preferences. It then checks which phone entry shows, which screen each entry starts, the toast
 * shown when xqhy_age_status is 1, and that logout clears the session. Both logout and back must
 * finish the screen.
 */
package com.galravex.login.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galravex.lib.SDKContextHolder
import com.galravex.login.LoginConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {

    /**
     * The preferences are fetched on each use; the file name and keys must match what the screen
     * reads and what SDKLoginManager.logout clears.
     */
    private val prefs
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("xqhy_sp_login", Context.MODE_PRIVATE)

    /** Starts the screen as the host does: its Context first, then the stored login data. */
    private fun open(phone: String, ageStatus: Int? = null): ActivityController<AccountActivity> {
        // This comes before setup() because logout and toasts reach the Context through
        // SDKContextHolder, whose lateinit field throws if it was never set.
        SDKContextHolder.setContext(RuntimeEnvironment.getApplication())
        val editor = prefs.edit().putString("xqhy_phone", phone)
        // The status key is written only when a status is given; otherwise it stays absent.
        ageStatus?.let { editor.putInt("xqhy_age_status", it) }
        editor.commit()
        return Robolectric.buildActivity(AccountActivity::class.java).setup()
    }

    /**
     * Looks the id up by name in the activity's package, as ProxyUtils.getControl does.
     */
    private fun AccountActivity.view(name: String): View =
        findViewById(resources.getIdentifier(name, "id", packageName))

    /** Clicks the view and names the screen it started, if any. */
    private fun AccountActivity.click(name: String): String? {
        view(name).performClick()
        // nextStartedActivity removes the intent it returns, so each click sees only its own
        // start, and null means nothing started. The short name drops the package, as in
        // .view.MoreActivity.
        return shadowOf(this).nextStartedActivity?.component?.shortClassName
    }

    @Test
    fun phoneEntriesFollowTheStoredPhone() {
        // An empty phone shows the bind entry and hides the change entry.
        val controller = open("")
        val activity = controller.get()
        assertEquals("用户中心", (activity.view("title") as TextView).text)
        assertEquals(View.VISIBLE, activity.view("tv_bind_phone").visibility)
        assertEquals(View.GONE, activity.view("tv_change_bind_phone").visibility)

        // Stopping and restarting the same instance checks that the screen reads the phone again
        // on its way back.
        controller.pause().stop()
        prefs.edit().putString("xqhy_phone", "13800000000").commit()
        controller.restart().resume()

        assertEquals(View.GONE, activity.view("tv_bind_phone").visibility)
        assertEquals(View.VISIBLE, activity.view("tv_change_bind_phone").visibility)
    }

    @Test
    fun entriesOpenTheirScreens() {
        val withoutPhone = open("").get()
        assertEquals(".view.BindPhoneActivity", withoutPhone.click("tv_bind_phone"))
        assertEquals(".view.ChangePassWordActivity", withoutPhone.click("tv_change_pwd"))
        assertEquals(".view.RealNameActivity", withoutPhone.click("tv_contact_service"))
        assertEquals(".view.BindQuestionActivity", withoutPhone.click("tv_bind_question"))
        assertEquals(".view.MoreActivity", withoutPhone.click("tv_more"))

        // A new activity in the same test: the phone is overwritten and xqhy_age_status 1 is
        // added.
        val withPhone = open("13800000000", ageStatus = 1).get()
        assertEquals(".view.ChangephoneVerifitionActivity", withPhone.click("tv_change_bind_phone"))
        assertEquals(".view.ChangePasswordVerificationPhone", withPhone.click("tv_change_pwd"))
        // With status 1 this entry starts nothing and shows a toast instead.
        assertNull(withPhone.click("tv_contact_service"))
        assertEquals("您已实名认证", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutClearsTheSessionAndBackCloses() {
        LoginConstants.isLogin = true
        val activity = open("13800000000").get()
        activity.click("tv_logout")
        assertFalse(LoginConstants.isLogin)
        // Every key is gone, not only the ones this test wrote.
        assertTrue(prefs.all.isEmpty())
        assertTrue(activity.isFinishing)

        val other = open("").get()
        other.click("iv_back")
        assertTrue(other.isFinishing)
    }
}
