/*
 * Shows the chat room list screen by hosting a ChatRoomListFragment, wiring itself in as the
 * fragment's room and menu listener, and filling the list from a shared ChatRoomListViewModel.
 * When the fragment reports it is ready, the activity follows the room and FC room streams, loads
 * the address book, and then loads both lists. Menu actions such as pin, hide, notification and
 * status changes go to a ChatNetworkMonitor presenter, which reports back through showItem,
 * showNotificationItem, showItemError and showItemRetry. Those callbacks update the fragment row
 * and show a toast, or offer a retry through showThrowable. Navigation to FC, talk, group and
 * report screens is started from here.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import api.ApiRequestDataHelper
import app.api.requests.BaseApiProvider
import app.api.requests.ChatRoomStore
import app.api.requests.RoomActionLauncher
import chat.ChatRoomMenuDialog
import chat.FcClickListener
import chat.StampClickListener
import sound.ChatRoomItem
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.activity.SightDataCache
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import image.ImageUrl
import app.model.DisplayStatus
import app.model.RoomType
import app.sight.repository.ItemView
import app.ui2.ChatRoomMenu
import app.ui2.DialogView
import app.ui2.SwitchClickListener
import app.schedule.ChatNetworkMonitor
import app.schedule.ErrorHandlerCallback
import presenter.VoidResultHandler
import app.dispatch.ActionDispatcher
import app.ui.ChatRoomListFragment
import app.listeners.AddressBookPage
import screen.FcActionHandler
import screen.MissingFcClickListener
import screen.NoFcClickListener
import screen.RoomListObserver
import unnamed.ActivityActionLambda
import unnamed.ClickDispatcher as ClickActionLambda
import unnamed.DialogActionLambda
import util001.framework.init.BA
import widget.AddressBookViewModel
import widget.ChatRoomListViewModel
import address.book.ChatInfoText
import address.book.ImageUtil
import address.book.ScheduleListener

/**
 * Implements the callbacks of the address book page, the item view, the list fragment and the room
 * menu dialog, so the fragment and dialogs can call back into this activity for every user action.
 */
class ChatRoomListActivity : AddressBookPage(),
                             ItemView,
                             ChatRoomListFragment.Listener,
                             ChatRoomMenuDialog.Listener {

    /** 一覧画面用のフラグメント */
    var chatListFragment: ChatRoomListFragment? = null

    /**
     * Created near the end of onCreate, so it is null before then; every use in this class goes
     * through a null-safe call and does nothing while it is null.
     */
    var presenter: ChatNetworkMonitor? = null

    /**
     * Activity-scoped through viewModels(), so the same instance serves the room, FC room and sync
     * observers and is returned by getViewModel.
     */
    private val viewModel: ChatRoomListViewModel by viewModels()

    /** 追加ボタン用のアイコン */
    private var addIcon: QUANEFENAppIcon? = null

    /**
     * Written only by onNetworkChanged in the code shown here.
     */
    var isRefreshing: Boolean = false
    var isLoading: Boolean = false

    /**
     * FCチャット作成画面へ遷移
     */
    override fun handleAdd(fcid: String) {
        // The FC id is passed as an extra under the BA.FC_ID key.
        val intent = Intent(this, FcChatCreateActivity::class.java)
        intent.putExtra(BA.FC_ID, fcid)
        startActivity(intent)
        overrideCloseTransition(R.anim.slide_from_right)
    }

    override fun clearItem() {
        // The observer waits for the store to reach the wait state, then drops itself and every
        // rooms observer owned by this activity before attaching a new RoomListObserver. Because
        // of that, each call to clearItem reloads the rooms once and leaves at most one rooms
        // observer in place.
        viewModel.syncState.observe(this) {
            if (it === ChatRoomStore.State.wait) {
                viewModel.syncState.removeObservers(this)
                viewModel.rooms.removeObservers(this)
                viewModel.rooms.observe(this, RoomListObserver(this))
                viewModel.loadRooms()
            }
        }

        // Observing begins only after the syncState observer is attached, so the state change it
        // causes has an observer to reach.
        viewModel.startObserving()
    }

    /**
     * @param character アドレス帳データ
     */
    override fun updateUser(character: AddressBookCharacter) {
        // Toggles registration: an unregistered character is registered and a registered one is
        // unregistered. Both paths redraw the whole adapter when they finish.
        if (!character.isRegistered) {
            registerCharacter(character) { chatListFragment?.adapter?.notifyDataSetChanged() }
            return
        }

        unregisterCharacter(character) { chatListFragment?.adapter?.notifyDataSetChanged() }
    }

    override fun findUser(cid: String): AddressBookCharacter? {
        // Looks up a single id and returns null when the view model finds no match.
        return viewModel.findCharacters(listOf(cid)).firstOrNull()
    }

    override fun showItemLoading() {
        // Earlier observers are removed first, so repeated calls do not stack handlers that would
        // each rebuild the FC container.
        viewModel.fcRooms.removeObservers(this)
        viewModel.fcRooms.observe(this) {

            val infoList = it
            for (item in infoList) {
                val fragment = chatListFragment ?: continue
                val parent = fragment.fcContainer ?: continue

                // The container is cleared for every item, so the view added for the last item in
                // the list is the one left on screen.
                parent.removeAllViews()

                val fcInfo = item.fcDetail
                // Picks one of four displays. A missing fcDetail shows noFcView. An empty fcId
                // that is not closed also shows noFcView. A status other than "close" shows fcView
                // with the latest message. A status of "close" shows fcView with a blank message.
                if (fcInfo != null) {
                    val status = fcInfo.status
                    // IDのないFCで閉鎖されていない場合は未所属表示
                    if (fcInfo.fcId.isEmpty() && status != "close") {
                        fragment.noFcView?.setOnClickListener(NoFcClickListener(3))
                        fragment.fcContainer!!.addView(fragment.noFcView)
                        continue
                    }
                    fragment.context?.let { context ->
                        ImageUtil.loadImage(fragment.crestBackImage, ImageUrl.build(context, fcInfo.crestBack), R.drawable.bg_fc_crest)
                        ImageUtil.loadImage(fragment.crestMiddleImage, ImageUrl.build(context, fcInfo.crestMiddle), R.drawable.bg_fc_crest)
                        ImageUtil.loadImage(fragment.crestFrontImage, ImageUrl.build(context, fcInfo.crestFront), R.drawable.bg_fc_crest)
                    }
                    fragment.fcNameText?.text = fcInfo.name

                    if (status != "close") {
                        val message = item.chatRoom?.lastMessage
                        // The last message is shown only if it belongs to this FC. Otherwise the
                        // message text is cleared.
                        if (message != null && fcInfo.fcId == message.fcId) {
                            val context = fragment.context ?: continue
                            fragment.messageText?.text =
                                ChatInfoText.format(message, fragment.viewModel.findCharacter(message.senderId))
                            // ナノ秒をミリ秒に変換
                            val sentAt = if (message.createdAt != 0L) message.createdAt / 1000000 else 0L
                            // For example, a createdAt of 3,000,000 becomes 3, and a zero
                            // createdAt stays 0 instead of being divided.
                            fragment.timeText?.text = DateUtil.formatTime(context, sentAt)

                            if (fragment.roomListener != null) {
                                val chatRoom = item.chatRoom!!
                                if (fragment.badgeText != null) {
                                    // The cap for the numeric badge comes from SightDataCache
                                    // under the "CHAT_UPDATE_BADGE_MAX" key.
                                    val badgeMax = SightDataCache.getIndex("CHAT_UPDATE_BADGE_MAX")
                                    val local = chatRoom.local
                                    val unread = local?.unreadCount ?: 0
                                    val room = chatRoom.room
                                    // The "new" mark is used when the room was updated after it
                                    // was last read and the local unread count is not zero.
                                    // Otherwise the plain count is shown.
                                    if (room.readAt < room.updatedAt && unread != 0) {
                                        fragment.badgeText?.visibility = View.VISIBLE
                                        fragment.badgeText?.text = fragment.getString(R.string.m011_chat_new_mark)
                                    } else {
                                        val count = local?.unreadCount ?: 0
                                        // With a cap of 99, a count of 150 shows the
                                        // format_badge_over_num string filled with "99", a count
                                        // of 5 shows "5", and a count of 0 hides the badge.
                                        fragment.badgeText?.text = if (count > badgeMax) {
                                            ResourceUtil.formatString(
                                                fragment.context,
                                                "format_badge_over_num",
                                                listOf(badgeMax.toString())
                                            )
                                        } else {
                                            count.toString()
                                        }
                                        fragment.badgeText?.visibility = if (count > 0) View.VISIBLE else View.GONE
                                    }
                                }
                            }
                        } else {
                            fragment.messageText?.text = ""
                        }
                        fragment.timeText?.visibility = View.VISIBLE
                        fragment.blankView?.visibility = View.GONE

                        fragment.fcView?.setOnClickListener(StampClickListener(6, fragment, fcInfo))
                        fragment.fcContainer!!.addView(fragment.fcView)
                        continue
                    }

                    // With no character of our own, the id is empty, so isMaster holds only when
                    // masterId is also empty.
                    val myId = fragment.myCharacter?.id ?: ""
                    val isMaster = fcInfo.masterId == myId
                    fragment.messageText?.setText(
                        if (isMaster) R.string.blank_message_fc_master else R.string.blank_message_fc_member
                    )
                    fragment.timeText?.visibility = View.GONE
                    fragment.badgeText?.visibility = View.GONE
                    fragment.blankView?.visibility = View.VISIBLE

                    fragment.fcView?.setOnClickListener(FcClickListener(7, fragment, fcInfo))
                    fragment.fcContainer!!.addView(fragment.fcView)
                } else {
                    fragment.noFcView?.setOnClickListener(MissingFcClickListener(2))
                    fragment.fcContainer!!.addView(fragment.noFcView)
                }
            }
        }
        // Triggers the load that the observer above reacts to, so the observer must be attached
        // before this call.
        viewModel.loadFcRooms()
    }

    /**
     * チャットルーム一覧表示結果通知.
     */
    override fun showItem(model: ChatRoomItem, chatRoomMenu: ChatRoomMenu, index: Int) {
        // チャット一覧の情報を更新
        chatListFragment?.updateRoom(model, chatRoomMenu)

        // Maps the menu id to a toast text. Any other id gives an empty string, which is still
        // passed to ToastUtil.show.
        val message = when (index) {
            R.id.invisible -> ResourceUtil.formatString(this, "toast_chatroom_hide_on", null)
            R.id.pin -> ResourceUtil.formatString(this, "toast_chatroom_pinned_on", null)
            R.id.unpin -> ResourceUtil.formatString(this, "toast_chatroom_pinned_off", null)
            R.id.visible -> ResourceUtil.formatString(this, "toast_chatroom_hide_off", null)
            else -> ""
        }

        ToastUtil.show(0, message)
    }

    override fun showNotificationItem(model: ChatRoomItem, chatRoomMenu: ChatRoomMenu, index: Int) {
        // チャット一覧の情報を更新
        chatListFragment?.updateRoom(model, chatRoomMenu)

        // Only the two notification ids have a text. Any other id gives an empty string.
        val message = when (index) {
            R.id.notification_off -> ResourceUtil.formatString(this, "toast_chatroom_push_off", null)
            R.id.notification_on -> ResourceUtil.formatString(this, "toast_chatroom_push_on", null)
            else -> ""
        }

        ToastUtil.show(0, message)
    }

    /**
     * チャットルーム一覧表示結果エラー通知
     */
    override fun showItemError(
        error: Throwable,
        chatRoomData: ChatRoomItem,
        status: DisplayStatus,
        chatRoomMenu: ChatRoomMenu,
        index: Int
    ) {
        // The progress dialog is closed before the error is shown.
        dismissProgressDialog()

        // 共通で定義したエラー処理を呼び出す
        showThrowable(error, object : ScheduleListener {
            override fun onChanged() {// 再実行
                // Both onChanged and onCleared repeat the same status change with the original
                // arguments, while onReset leaves the room as it is.
                presenter?.changeStatus(chatRoomData, status, chatRoomMenu, index)
            }

            override fun onReset() {
                // Do nothing
            }

            override fun onCleared() {
                presenter?.changeStatus(chatRoomData, status, chatRoomMenu, index)
            }
        })
    }


    /**
     * 画面表示
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before any layout or fragment setup when the activity is already finishing,
        // which leaves the presenter null.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_chat_room_list)

        // 一覧画面用のフラグメント
        val logFragment = supportFragmentManager
            .findFragmentById(R.id.container) as? ChatRoomListFragment

        // A fragment already in the container is reused, for example after recreation, so only a
        // missing one is created and added.
        this.chatListFragment = logFragment
        // Listeners, character and callback are set on the fragment whether it is new or already
        // found in the container; only a new one is added.
        run {
            val profile = SightApplication.instance.getMyCharacter()
            val callback = FcActionHandler(this)
            // The listeners, our own character and the FC callback are set on every pass, because
            // a reused fragment does not keep references to this new activity instance.
            this.chatListFragment = (logFragment ?: ChatRoomListFragment()).apply {
                this.roomListener = this@ChatRoomListActivity
                this.menuListener = this@ChatRoomListActivity
                this.myCharacter = profile
                this.fcCallback = callback
            }

            // Each time the list is shown its rooms and FC rooms are followed; the address book
            // gives the names of talk partners and senders.
            chatListFragment?.onReady = {
                clearItem()
                showItemLoading()
                viewModel.loadAddressBook(onLoaded = {
                    viewModel.loadRooms()
                    viewModel.loadFcRooms()
                })
            }

            // フラグメントの表示
            if (logFragment == null) supportFragmentManager.beginTransaction()
                .add(R.id.container, chatListFragment!!, null)
                .commit()
        }

        // ActionBar のタイトル設定
        setTitleText(R.string.m011_title)

        // タイトルリスナー設定
        setTitleClickListener(ActivityActionLambda(this, 10))

        // ActionBar にボタンを追加
        val views = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
        // The inflated view is used only if it is a QUANEFENAppIcon. Otherwise addIcon stays null
        // and the icon calls below do nothing.
        addIcon = views as? QUANEFENAppIcon
        addIcon?.setText(R.string.ICON_app_chat_add)
        addIcon?.setOnClickListener(ClickActionLambda(this, 11))
        setCustomActionView(addIcon)
        setActionVisible(true)

        // 結果コールバック登録
        registerResultCallback(ActionDispatcher(this, 9))

        // The activity is passed twice, once in each of the presenter's two roles.
        presenter = ChatNetworkMonitor(this, this)

        val handler = Handler(Looper.getMainLooper())
    }

    override fun openFcChatRoom(rid: String, fcName: String, fcMasterId: String) {
        // The room id, FC name and master id are passed as the "RID", "FC_NAME" and "FC_MASTERID"
        // extras for the FC room screen.
        val intent = Intent(this, FcChatRoomActivity::class.java)
        intent.putExtra("RID", rid)
        intent.putExtra("FC_NAME", fcName)
        intent.putExtra("FC_MASTERID", fcMasterId)
        startActivity(intent)
        overrideCloseTransition(R.anim.slide_from_right)
    }


    /**
     * @param rid ルームID
     */
    override fun showAlert(rid: String) {
        // Shows the fragment's loading view before the request starts. The request is sent only if
        // a presenter exists, and its result and error handlers both report to that presenter.
        setFavorite(true)
        presenter?.let {
            val provider = RoomActionLauncher.shared()
            val requestData = BaseApiProvider.ApiRequestData(
                input = ApiRequestDataHelper(listOf(rid)),
                callbackResult = VoidResultHandler(it, rid),
                callbackError = ErrorHandlerCallback(it)
            )
            provider.request(requestData)
        }
    }

    override fun leaveRoom(model: ChatRoomItem) {
        // The dialog text is the leave message for a one-to-one talk room, and the group leave
        // message for every other room type.
        val dialog = DialogView(
            this@ChatRoomListActivity,
            SightDataCache.findEntryByName(
                if (model.room.roomType() == RoomType.TALK) {
                    BA.TALK_LEAVE_MESSAGE
                } else {
                    BA.GROUP_LEAVE_MESSAGE
                }
            ),
            null
        )
        // The dialog's button handler receives this room, so the leave action applies to it.
        dialog.buttonListener = DialogActionLambda(4, this, model)
        dialog.show()
    }

    override fun openRoom(model: ChatRoomItem) {
        // The whole room object goes along with its id, and this screen slides in from the bottom
        // rather than from the right.
        val intent = Intent(this, ReportEditActivity::class.java)
        intent.putExtra("ID", model.room.id)
        intent.putExtra("REPORT_ROOM_GROUP", model.room)
        startActivity(intent)
        overrideCloseTransition(R.anim.slide_from_bottom)
    }

    override fun deleteRoom(id: ChatRoomItem) {
        // Chooses the screen by the enum ordinal. Ordinal 1 opens the group room and 0 opens the
        // talk room, while any other ordinal does nothing.
        when (id.room.roomType().ordinal) {
            1 -> {// グループトークルーム
                val intent = Intent(this, FirestoreGroupRoomActivity::class.java)
                intent.putExtra("RID", id.room.id)
                // Launched through the result launcher so a result can come back. Nothing opens if
                // the launcher is null, but the transition is still applied.
                activityResultLauncher?.launch(intent)
                overrideCloseTransition(R.anim.slide_from_right)
            }

            0 -> {// トークルーム
                val intent = Intent(this, FirestoreTalkRoomActivity::class.java)
                intent.putExtra("RID", id.room.id)
                activityResultLauncher?.launch(intent)
                overrideCloseTransition(R.anim.slide_from_right)
            }
        }
    }

    /**
     * Passes the request straight to the presenter, whose outcome comes back through showItem or
     * showItemError.
     */
    override fun setPinStatus(chatRoom: ChatRoomItem, status: DisplayStatus, menu: ChatRoomMenu, index: Int) {
        presenter?.changeStatus(chatRoom, status, menu, index)
    }

    override fun onRefresh() {
        // Marks the next load as forced before starting it.
        this.viewModel.forceRefresh = true
        this.viewModel.loadRooms()
    }

    override fun setFavorite(isFavorite: Boolean) {
        // True shows the fragment's loading view and false hides it. showAlert calls this with
        // true before its request.
        chatListFragment?.loadingView?.setVisibility(
            if (isFavorite) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
    }

    override fun setNotification(chatRoom: ChatRoomItem, enabled: Boolean, menu: ChatRoomMenu, index: Int) {
        // The outcome comes back through showNotificationItem, or through showItemRetry on error.
        presenter?.changeNotification(
            chatRoom,
            enabled,
            menu,
            index,
        )
    }

    override fun showItemRetry(
        error: Throwable,
        chatRoomData: ChatRoomItem,
        enabled: Boolean,
        chatRoomMenu: ChatRoomMenu,
        index: Int
    ) {
        dismissProgressDialog()
        // 共通で定義したエラー処理を呼び出す
        showThrowable(error, object : ScheduleListener {
            // onChanged and onCleared both resend the same notification change, and onReset does
            // nothing.
            override fun onChanged() {// 再実行
                presenter?.changeNotification(
                    chatRoomData,
                    enabled,
                    chatRoomMenu,
                    index,
                )
            }

            override fun onReset() {
                // Do nothing
            }

            override fun onCleared() {
                presenter?.changeNotification(
                    chatRoomData,
                    enabled,
                    chatRoomMenu,
                    index,
                )
            }
        })
    }

    override fun onNetworkChanged(isConnect: Boolean) {
        // Called with false once a room list is shown: the refresh is over.
        isRefreshing = isConnect
    }

    override fun bindUser(model: ChatRoomItem, data: AddressBookCharacter) {
        // Returns without showing any dialog when the character is not available.
        if (!data.isAvailable()) {
            return
        }
        val dialog = DialogView(
            this@ChatRoomListActivity,
            SightDataCache.findEntryByName(
                when (data.isSelected) {
                    true -> BA.SELECTED_CONFIRM_MESSAGE
                    false -> BA.UNSELECTED_CONFIRM_MESSAGE
                }
            ),
            null
        )
        // The switch handler receives this room so the confirmed action applies to it.
        dialog.buttonListener = SwitchClickListener(3, this, model)
        dialog.show()
    }

    /**
     * Hands the fragment the same activity-scoped view model that this activity observes, typed as
     * AddressBookViewModel.
     */
    override fun getViewModel(): AddressBookViewModel = viewModel

}
