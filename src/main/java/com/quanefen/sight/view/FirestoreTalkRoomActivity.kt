/*
 * Runs the one-to-one talk room on top of the shared Firestore chat room base. It looks up the
 * other party through chatViewModel.findCharacter and uses that account's block, blacklist and
 * registration flags to set the input area and the drawer rows. initViews must run before
 * showAccountSummary, because showAccountSummary dereferences the rows initViews caches with !!.
 * The input area starts hidden and becomes visible once showAccountSummary has chosen the input
 * field or an error. The handlers open the member select, schedule list and report screens, and
 * finish returns a result naming this screen.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import address.book.CharacterViews
import app.activity.SightDataCache
import app.chat.ChatMessage
import app.schedule.ChatRoomAdapter
import app.ui2.DialogView
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickDispatcher
import unnamed.ClickHandler
import util001.framework.init.BA
import v4.toIdList

/**
 * One-to-one talk room of type "tell"; the other party's account id is always read from
 * presenter.getScheduleSubtitle().
 */
class FirestoreTalkRoomActivity : FirestoreChatRoomActivity() {

    /**
     * Drawer rows cached by initViews and toggled by showAccountSummary; they stay null until
     * initViews runs.
     */
    var scheduleListItem: DrawerMenuItem? = null
    var createGroupItem: DrawerMenuItem? = null
    var notificationArea: LinearLayout? = null

    override val layoutResId: Int = R.layout.drawer_chat_talk
    override val contentViewId: Int = R.id.drawer_firestore_talk_room
    override val chatRoomType: String = "tell"
    override var chatRoomTitle: String = ""

    override fun createPresenter() {
        presenter = ChatRoomAdapter(this, roomId, this)
    }

    // region モード切り替え
    override fun initViews(chatRoomType: String) {
        super.initViews(chatRoomType)

        customActionView = actionChatRoomView

        // アクションタブを表示状態にする
        hasCustomActionView = true
        actionVisible = true

        scheduleListItem = findViewById(R.id.view_schedule_list)
        createGroupItem = findViewById(R.id.view_create_group)
        notificationArea = findViewById(R.id.view_notification)

        // 入力エリアは初期状態では非表示にする
        val inputMessageArea = findViewById<MessageInputArea>(R.id.input_message_area)
        // Kept hidden until showAccountSummary picks the input field or an error message and makes
        // it visible, so no field shows before the account's state is known.
        inputMessageArea.visibility = View.GONE
    }
    // endregion

    // region Account関連
    override fun showAccountEmpty() {
        // Returns quietly when the layout has no header icon. A missing presenter gives an empty
        // id, so findCharacter may return null and loadCharacterFace then gets a null address.
        val menuHeaderIcon = findViewById<ImageView>(R.id.menu_header_icon) ?: return
        val accountId = presenter?.getScheduleSubtitle() ?: ""

        val sightFriends = chatViewModel.findCharacter(accountId)
        CharacterViews.loadCharacterFace(context = this, view = menuHeaderIcon, address = sightFriends)

        val noFriendsAlert = findViewById<QUANEFENAppIcon>(R.id.icon_character)
        // The marker shows only when an account is found and flagged deleted; a null account falls
        // into the else branch and hides it.
        if (sightFriends?.hasDeleted == true) {
            noFriendsAlert.visibility = View.VISIBLE
            noFriendsAlert.setOnClickListener(ClickHandler(sightFriends,20))
        } else {
            noFriendsAlert.visibility = View.GONE
        }
    }

    override fun hideAccount() {
        // Sets the title from the presenter, then reuses showAccountEmpty to refresh the header
        // icon and the deleted-account marker.
        findViewById<TextView>(R.id.menu_header_title).text = presenter?.getScheduleTitle()

        showAccountEmpty()
    }
    // endregion

    override fun finish() {

        // The result is set before super.finish so the calling screen receives it together with
        // this screen's name.
        val resultIntent = Intent()
        // 何の画面から戻ったかを渡す
        resultIntent.putExtra(BA.EXTRA_SOURCE_SCREEN, "FirestoreTalkRoomActivity")
        // 呼び出し元画面に結果を戻す
        setResult(RESULT_OK, resultIntent)

        super.finish()
    }

    /**
     * トークメンバー選択画面を表示する
     *
     * @param view
     */
    fun navigateToChatRoomMemberSelect(view: View) {
        // Without a presenter nothing opens. The id is turned into a list with toIdList and copied
        // into an ArrayList, which putExtra takes as a Serializable extra.
        val accountId = presenter?.getScheduleSubtitle() ?: return

        val intent = Intent(this, ChatRoomMemberSelectActivity::class.java)
        // メンバー選択モードを自動的に有効にする
        intent.putExtra("MEMBER_EDITING", true)

        // セットされている参加者IDを渡す(アカウントから取得する)
        val participantIds = ArrayList(accountId.toIdList())
        intent.putExtra("PARTICIPANT_IDS", participantIds)

        startActivity(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)

    }

    /**
     * スケジュール表を呼び出す
     *
     * @param view
     */
    fun navigateToScheduleList(view: View) {
        val intent = Intent(this, ScheduleListActivity::class.java)
        intent.putExtra("RID", roomId)
        startActivity(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // super.onCreate may already have called finish; in that case the account lookup and
        // dialog are skipped.
        if(isFinishing) return

        // Accountを取得して各種設定を行う
        val accountId = presenter?.getScheduleSubtitle() ?: ""
        // Nothing is shown when no account is found; otherwise the dialog appears for accounts
        // missing from the address book or in the additional section.
        val account = chatViewModel.findCharacter(accountId) ?: return
        // 未登録もしくはフレンド未だけの場合
        if ((account.isNotExistAddressBook || account.sectionID == "additional")) {
            DialogView(this, SightDataCache.findEntryByName(BA.DIALOG_ADDITIONAL_ACCOUNT), null).show()
        }
    }

    /**
     * Upcoming schedules are reloaded on every resume, not only at creation, and each result goes
     * straight to updateScheduleReminder.
     */
    override fun onResume() {

        super.onResume()

        // 直近のスケジュールを取得して表示する
        presenter?.loadUpcomingSchedules(roomId) { info, scheduleStatus ->
            updateScheduleReminder(info, scheduleStatus)
        }

    }

    // region Block関連
    /**
     * ブロック状態の切り替えを行う(private chatのみ)
     *
     * @param view
     */
    fun onToggleBlockStatus(view: View) {
        // A missing presenter or unknown account makes the toggle do nothing. An account that is
        // not blocked goes through openAddDialog, a blocked one through openBlockDialog.
        val accountId = presenter?.getScheduleSubtitle() ?: return
        val account = chatViewModel.findCharacter(accountId) ?: return

        // Both branches share one callback: close the right drawer, reload messages, and refresh
        // the summary so the button label and input area follow the new state.
        if (!account.isBlocked) {
            openAddDialog(account) {
                setDrawerRightOpen(true)
                messageListAdapter.reloadMessages()
                showAccountSummary()
            }
        } else {

            openBlockDialog(account) {
                setDrawerRightOpen(true)
                messageListAdapter.reloadMessages()
                showAccountSummary()
            }
        }
    }

    override fun showAccountSummary() {
        val accountId = presenter?.getScheduleSubtitle() ?: ""
        // With no matching account nothing changes, so the input area stays hidden as initViews
        // left it.
        val account = chatViewModel.findCharacter(accountId) ?: return

        // メッセージエリアを設定する
        val inputMessageArea = findViewById<MessageInputArea>(R.id.input_message_area)

        // Branch order decides the outcome: blocked wins over blacklist, and both win over the
        // chat-allowed cases. A blocked and blacklisted account shows the blocked text; a
        // non-Sight user in the additional section still gets the input field.
        when {
            account.isBlocked -> {
                inputMessageArea.setErrorMessage(R.string.m031_chat_input_blocked)
                inputMessageArea.showInputError()
            }

            account.isBlackList -> {
                inputMessageArea.setErrorMessage(R.string.m031_chat_input_blacklist)
                inputMessageArea.showInputError()
            }

            account.isNotExistAddressBook ||
            account.sectionID == "additional" ||
            account.isSightUser -> {
                inputMessageArea.showInputArea()
            }

            else -> {
                inputMessageArea.setErrorMessage(R.string.m031_chat_input_unused)
                inputMessageArea.showInputError()
            }
        }

        inputMessageArea.visibility = View.VISIBLE

        // ブロック切り替えボタンの文言を設定する
        val toggleBlock = findViewById<TextView>(R.id.txt_toggle_block)
        toggleBlock.setText(
            if (!account.isBlocked)
                R.string.m032_button_block
            else
                R.string.m032_button_unblock
        )

        // Schedule and new group rows need the account to be neither blocked nor blacklisted and
        // also a Sight user; notifications need only the first. A non-Sight user who is not
        // blocked sees notifications alone.
        val isBlockedOrBlackList = account.isBlockedOrBlackList()

        // スケジュール一覧の表示を設定する
        scheduleListItem!!.visibility =
            (if (!isBlockedOrBlackList && account.isSightUser) View.VISIBLE else View.GONE)

        // 新規グループの表示を設定する
        createGroupItem!!.visibility =
            (if (!isBlockedOrBlackList && account.isSightUser) View.VISIBLE else View.GONE)

        // 通知設定の表示を設定する
        notificationArea!!.visibility =
            (if (!isBlockedOrBlackList) View.VISIBLE else View.GONE)

    }
    // endregion

    /**
     * トークルーム削除用のダイヤログを表示する
     *
     * @param view
     */
    fun showDeleteTalkRoomDialog(view: View) {
        val dialog = DialogView(this, SightDataCache.findEntryByName(BA.DIALOG_DELETE_TALK_ROOM), null)

        dialog.mainClickListener = ClickDispatcher(this, 19)

        // ダイヤログを表示する
        dialog.show()
    }

    /**
     * メッセージ報告画面を呼び出す。
     *
     * @param message 選択されたメッセージ
     */
    override fun onMessageProceed(message: ChatMessage) {

        // メッセージ報告画面へ遷移する
        val intent = Intent(this, ReportEditActivity::class.java)
        // Room IDをセットする
        intent.putExtra("ID", roomId)
        // 報告メッセージをセットする
        intent.putExtra("REPORT_MESSAGE_TALK", message)

        startActivity(intent)
        overrideOpenPendingTransition(R.anim.slide_from_bottom)

    }

    /** The Delete row of one's own message: a talk has no server call to delete a message, so it opens the report screen. */
    override fun onMessageDelete(message: ChatMessage) = onMessageProceed(message)

    companion object {
        const val NO_VALUE = 0
    }
}
