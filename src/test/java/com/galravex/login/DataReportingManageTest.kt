/*
 * Checks that DataReportingManage.sendEvent passes just the event name when the message is missing
 * or empty, and adds the message under extra_info otherwise, by reading the lines StatisManager
 * logs.
 */
package com.galravex.login

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DataReportingManageTest {

    @Test
    fun sendsTheMessageAsExtraInfo() {
        DataReportingManage.sendEvent(DataReportingManage.CLICK_LOGIN)
        DataReportingManage.sendEvent(DataReportingManage.OPEN_LOGIN, "")
        DataReportingManage.sendEvent(DataReportingManage.CLICK_REGISTER, "abc")

        assertEquals(listOf("click_login", "open_login", "click_register {extra_info=abc}"),
            ShadowLog.getLogsForTag("StatisManager").map { it.msg })
    }
}
