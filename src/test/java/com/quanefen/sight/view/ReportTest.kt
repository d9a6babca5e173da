package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.chat.ChatMessage
import app.dto.FirestoreChatRoomDto
import app.model.ListingModel
import app.model.MarketListingModels
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AddressBookArea
import stubs.server.ChatArea
import stubs.server.ScheduleArea
import com.google.firebase.firestore.DocumentStore
import com.quanefen.sight.view.AddressBookSteps.dialogText
import com.quanefen.sight.view.AddressBookSteps.idle
import com.quanefen.sight.view.AddressBookSteps.next
import com.quanefen.sight.view.AddressBookSteps.tapDialog

/**
 * The report form and its confirmation, opened with what each caller passes (the schedule list,
 * a schedule's detail, a member's comment, a group room and the three kinds of chat message).
 */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @get:Rule
    val device = DeviceRule()

    private val reports get() = AddressBookArea.state(device.server.state()).reports

    private val chat get() = DocumentStore.forProject(device.server.state().firebaseProject)

    /** The newest message of the chat room [rid] (in the collection [rooms]), as the room screen hands it on. */
    private fun message(rooms: String, rid: String) = chat.readCollection("$rooms/$rid/messages").entries.last().let { (mid, doc) ->
        ChatMessage().apply { uuid = mid.substringAfterLast('/'); this.rid = rid; cid = doc["cid"] as String; type = "text"; text = doc["text"] as String }
    }

    /** The intents the callers build, by the report they give the server. */
    private fun callers(): Map<String, Intent.() -> Unit> = mapOf(
        "schedule" to {
            putExtra("ID", "s-1")
            putExtra("LIST_SCHEDULE", MarketListingModels.CachedSchedule("s-1", "30000001", "Raid night", 0, 0, 1, "Bring food", null, false, false,
                0, 0, 0, 0, 0, 0, 0, MarketListingModels.CharacterInfo(), MarketListingModels.JoinStatusInfo(), false, null))
        },
        "schedule detail" to {
            putExtra("ID", "s-2")
            putExtra("DETAIL_SCHEDULE", ListingModel.Schedule("s-2", null, "30000001", "Raid night", 0, 0, 1, null, "", false, false,
                null, null, null, null, null, null, null, emptyList(), null, null))
        },
        "member" to {
            putExtra("ID", "s-1")
            putExtra("SCHEDULE_MEMBER", ListingModel.MemberRecord(1, "30000001", "Rude words", null))
        },
        "room" to {
            putExtra("ID", "g-0001")
            putExtra("REPORT_ROOM_GROUP", FirestoreChatRoomDto().apply { rid = "g-0001"; chatType = "group"; groupName = "Stand Party" })
        },
        "talks" to { putExtra("ID", "t-0001"); putExtra("REPORT_MESSAGE_TALK", message("chatrooms", "t-0001")) },
        "groups" to { putExtra("ID", "g-0001"); putExtra("REPORT_MESSAGE_GROUP", message("chatrooms", "g-0001")) },
        "fc" to { putExtra("ID", "fc-1"); putExtra("FC_CHAT_MESSAGE", message("fc-chatrooms", "fc-1")) },
    )

    /** The report form as a caller opens it (the app started and at Home). */
    private fun openForm(extras: Intent.() -> Unit): ReportEditActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportEditActivity::class.java).apply(extras)
        val form = Robolectric.buildActivity(ReportEditActivity::class.java, intent).setup().get()
        idle()
        return form
    }

    /** Opens the drop-down of [row] and taps its entry [index]. */
    private fun choose(form: Activity, row: Int, index: Int) {
        form.findViewById<View>(row).performClick()
        idle(2)
        val list = listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
        list.performItemClick(list.getChildAt(index), index, list.adapter.getItemId(index))
        idle(2)
    }

    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    /** Fills the form (the first category, and the title when a schedule's part must be picked), confirms and sends it. */
    private fun send(form: ReportEditActivity, reason: String) {
        if (form.findViewById<View>(R.id.view_type).visibility == View.VISIBLE && form.selectedType == 0) choose(form, R.id.view_type, 0)
        choose(form, R.id.view_category, 0)
        form.inputReason.setText(reason)
        form.findViewById<View>(R.id.btn_next).performClick()
        val confirm = next(form, ReportConfirmActivity::class.java)
        assertEquals(reason, confirm.findViewById<TextView>(R.id.txt_reason).text.toString())
        assertEquals(form.getString(R.string.report_category_spam), confirm.findViewById<TextView>(R.id.txt_category).text.toString())
        confirm.findViewById<View>(R.id.btn_send).performClick()
        idle(20)
        assertEquals(form.getString(R.string.msg_report_submit_ok), dialogText(R.id.txt_main_message))
        tapDialog(R.id.btn_main)
        // The confirmation closes and tells the form to close too.
        assertTrue(confirm.isFinishing)
        shadowOf(form).receiveResult(confirm.intent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        idle()
        assertTrue(form.isFinishing)
    }

    /**
     * Without a category the form refuses to go on, as the code checks; a member's comment on a
     * schedule is reported, then every other caller's report reaches the server as its kind, with
     * the reported ids.
     */
    @Test
    fun reportsOfEveryCaller() {
        device.home()
        val form = openForm(callers().getValue("member"))
        form.inputReason.setText("Insults")
        form.findViewById<View>(R.id.btn_next).performClick()
        idle(2)
        assertEquals(form.getString(R.string.msg_report_submit_ng_require_empty), dialogText(R.id.txt_main_message))
        assertNull(shadowOf(form).nextStartedActivity)

        assertEquals(form.getString(R.string.report_form_target_schedule_message), form.findViewById<TextView>(R.id.txt_target).text.toString())
        assertEquals("Rude words", form.findViewById<TextView>(R.id.txt_content).text.toString())
        send(form, "Insults in the comment")
        val report = reports.single()
        assertEquals(listOf("member", "s-1", "30000001", "10000001"), listOf(report.kind, report.targetId, report.subjectId, report.reporterId))
        assertEquals(mapOf("language" to "en", "category" to "1", "reason" to "Insults in the comment", "originalText" to "Rude words"), report.form)
        // A schedule's report reaches the schedules with the schedule and the part reported.
        for ((caller, sid) in listOf("schedule" to "s-1", "schedule detail" to "s-2")) {
            send(openForm(callers().getValue(caller)), "Spam from $caller")
            val sent = ScheduleArea.schedules(device.server.state()).reports.last()
            assertEquals(caller, sid, sent["sid"])
            assertTrue(caller, (sent["body"] as String).contains("\"reason\":\"Spam from $caller\""))
        }
        assertEquals(1, reports.size)
        // The chat's reports reach the chat back end with the room and the message (an FC chat opened for Ada).
        chat.write(mapOf("fc-chatrooms/fc-1" to mapOf("memberCids" to listOf("10000001")),
            "fc-chatrooms/fc-1/messages/m-1" to mapOf("cid" to "30000001", "text" to "Buy gil here")))
        for (caller in listOf("room", "talks", "groups", "fc")) {
            val extras = callers().getValue(caller)
            val opened = Intent().apply(extras)
            send(openForm(extras), "Spam from $caller")
            val sent = ChatArea.reports(device.server.state()).last()
            val mid = (opened.getSerializableExtra("REPORT_MESSAGE_TALK") ?: opened.getSerializableExtra("REPORT_MESSAGE_GROUP")
                ?: opened.getSerializableExtra("FC_CHAT_MESSAGE")).let { (it as? ChatMessage)?.uuid ?: "" }
            val kind = if (caller == "room") "groups" else caller
            assertEquals(caller, listOf(kind, opened.getStringExtra("ID"), mid, "Spam from $caller"), listOf(sent["kind"], sent["rid"], sent["mid"], sent["reason"]))
        }
        assertEquals(4, ChatArea.reports(device.server.state()).size)
    }
}
