/*
 * Runs a group chat room on top of FirestoreChatRoomActivity: it supplies the layout, content view
 * and room type through overridden properties, and it builds a ChatRoomPresenter for the base
 * roomId. The presenter feeds the drawer header with the title, the member count and a schedule
 * whose fields choose the header icon. The navigation methods take a View they never read, and
 * each one passes roomId to the next screen. On resume, the presenter's upcoming schedule goes to
 * updateScheduleReminder, and finish always returns RESULT_OK with a marker extra.
 */
package com.quanefen.sight.view

import address.book.CharacterViews
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.activity.SightDataCache
import app.chat.ChatMessage
import app.schedule.ChatRoomPresenter
import app.ui2.DialogView
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickHandler
import util001.framework.init.BA

/**
 * Group chat room activity using Firestore-based messaging.
 */
class FirestoreGroupRoomActivity : FirestoreChatRoomActivity() {
    val layoutId = R.layout.drawer_chat_group
    val drawerId = R.id.drawer_firestore_group_room
    val chatRoomType2 = "party"
    var roomTitle = ""

    companion object {
        const val DEFAULT_INT = 0
    }

    override val layoutResId: Int get() = layoutId
    override val contentViewId: Int get() = drawerId
    override val chatRoomType: String get() = chatRoomType2
    /**
     * The title lives in roomTitle. The base roomId is separate and is what the presenter and every
     * outgoing intent receive.
     */
    override var chatRoomTitle: String
        get() = roomTitle
        set(title) {
            roomTitle = title
        }

    override fun createPresenter() {
        presenter = ChatRoomPresenter(this, roomId, this)
    }

    override fun initViews(chatRoomType: String) {
        super.initViews(chatRoomType)
        // Installs the base-class actionChatRoomView as the custom action view; the two flags turn
        // it on and make it visible.
        customActionView = actionChatRoomView
        hasCustomActionView = true
        actionVisible = true
    }

    override fun hideAccount() {
        findViewById<TextView>(R.id.menu_header_title).text =
            presenter?.getScheduleTitle()
        findViewById<TextView>(R.id.text_member_count).text =
            presenter?.getScheduleCount().toString()
    }

    override fun showAccountEmpty() {
        // Returns early and leaves the icon unchanged when the header icon view or the schedule is
        // missing.
        val imageView: ImageView = findViewById(R.id.menu_header_icon) ?: return
        val schedule = presenter?.getSchedule() ?: return
        // A positive number selects a messenger icon; otherwise fall back to the member's face.
        val schResId = schedule.no.toInt()
        // If no converts to 3, messenger icon 3 is shown; if it is 0 and cid is non-empty, that
        // member's face is loaded; if it is 0 and cid is empty, the icon is left as it was.
        if (schResId > 0) {
            CharacterViews.setMessengerIcon(this, imageView, schResId)
        } else if (schedule.cid.length > 0) {
            CharacterViews.loadCharacterFace(
                this, imageView, chatViewModel.findMember((schedule.cid))
            )
        }
    }

    override fun finish() {
        val intent = Intent()
        intent.putExtra(BA.jA, "FirestoreGroupRoomActivity")
        // The result is set before super.finish() so that it is attached when the activity closes.
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    fun navigateToChatGroupParticipantList(view: View) {
        val intent = Intent(this, FirestoreChatMemberListActivity::class.java)
        val schedule = presenter?.getSchedule()
        // RID carries the room id and ICON carries the whole schedule, which is null when there is
        // no presenter.
        intent.putExtra("RID", roomId)
        intent.putExtra("ICON", schedule)
        // Only the participant list goes through activityResultLauncher, so only it can report back.
        // Settings and schedule screens are fire-and-forget.
        activityResultLauncher?.launch(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    fun navigateToChatGroupSettings(view: View) {
        val intent = Intent(this, ChatGroupSettingsActivity::class.java)
        intent.putExtra("RID", roomId)
        startActivity(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    fun navigateToScheduleList(view: View) {
        val intent = Intent(this, ScheduleListActivity::class.java)
        intent.putExtra("RID", roomId)
        startActivity(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    override fun onResume() {
        super.onResume()
        // Skips the schedule lookup entirely when no presenter exists.
        presenter ?: return
        // The callback passes each upcoming schedule and its id on to updateScheduleReminder.
        presenter?.showScheduleSlot(roomId) { upcoming: ScheduleUpcoming, id: Int ->
            updateScheduleReminder(upcoming, id)
        }
    }

    override fun showAccountSummary() {
        // Refreshes the message list first, then the header icon from the presenter's schedule.
        messageListAdapter.reloadMessages()
        showAccountEmpty()
    }

    fun showLeaveGroupChatDialog(view: View) {
        val event = SightDataCache.findEntryByName(BA.ta)
        val detailDialog = DialogView(this, event, null)
        // The dialog body comes from the cached entry found by BA.ta, and confirming it goes to a
        // ClickHandler for this activity with code 18.
        detailDialog.mainClickListener = ClickHandler(this, 18)
        detailDialog.show()
    }

    override fun onMessageProceed(message: ChatMessage) {
        val intent = Intent(this, ReportEditActivity::class.java)
        // The report screen gets the room id under ID rather than the RID key the other screens
        // use, along with the message being reported.
        intent.putExtra(
            "ID", roomId
        )
        intent.putExtra("REPORT_MESSAGE_GROUP", message)
        startActivity(intent)
        overrideOpenPendingTransition(R.anim.slide_from_bottom)
    }
}
