package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** After enough sent chat messages, Home asks for a review; the review flow's outcome is shown. */
@RunWith(RobolectricTestRunner::class)
class HomeReviewTest {
    @get:Rule
    val device = DeviceRule()

    private fun shownMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_main_message).text.toString()

    @Test
    fun reviewIsAskedAfterEnoughChatMessagesAndItsOutcomeShown() {
        device.finishFirstRun()
        // Five chat messages sent since the count was last reported, over a year ago.
        SettingUtil.saveInt(5, "chat_message_count")
        SettingUtil.saveLong(System.currentTimeMillis() - 400L * 86_400_000, "lase_send_chat_message_count_at")
        val home = StartRunner.launchFromSplash(maxScreens = 2)
        repeat(10) { StartRunner.idle() }
        assertEquals(HomeActivity::class.java, home.javaClass)
        assertEquals(home.getString(R.string.msg_review_request_confirm), shownMessage())
        // Declined: the Ng outcome; the request is not repeated.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sub).performClick()
        repeat(5) { StartRunner.idle() }
        assertEquals(home.getString(R.string.msg_review_send_ng), shownMessage())
        assertEquals(0, SettingUtil.getInt2(0, "review_request_flag_chat_message_count"))
        // Asked again on a later start and accepted: the review flow runs and reports Ok.
        SettingUtil.saveInt(5, "review_request_flag_chat_message_count")
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        repeat(10) { StartRunner.idle() }
        assertEquals(home.getString(R.string.msg_review_request_confirm), shownMessage())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        repeat(5) { StartRunner.idle() }
        assertEquals(home.getString(R.string.msg_review_send_ok), shownMessage())
    }
}
