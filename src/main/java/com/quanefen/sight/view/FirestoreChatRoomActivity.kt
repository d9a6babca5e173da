/*
 * Abstract activity base for a chat room screen. It builds the message list, stamp selector,
 * reaction form and message popup menu, and serves as the view for a presenter that delivers
 * message pages, updates and errors through the override callbacks. Before each page is applied,
 * the scroll position is captured into scrollState and a layout-change listener is registered;
 * scrollToUnreadMessage later reads that snapshot, picks a scroll target and resets it. onCreate
 * must finish setContentView and initViews before any lateinit view is touched, and the presenter
 * is started last, after the message menu exists. Subclasses may replace the layout ids, the room
 * type, presenter creation and several empty callbacks.
 */
package com.quanefen.sight.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.MotionEvent
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import sound.CharacterDetail
import app.listeners.AddressBookPage
import app.listeners.FocusRevealRunnable
import app.listeners.DelayedRevealRunnable
import app.listeners.ErrorRetryListener
import app.listeners.FocusTouchListener
import app.listeners.ScheduleListClickListener
import app.listeners.ScrollVisibilityListener
import app.listeners.SearchBarClickListener
import app.listeners.SearchFocusChangeListener
import app.listeners.SettingsClickListener4
import app.listeners.StampFocusChangeListener
import app.listeners.StampLayoutChangeListener
import app.dto.AddressBookCharacter2
import app.adapter.ChatMessageAdapter
import app.adapter.ClickDispatcher2 as MenuClickListener
import app.adapter.SelectionCallback
import app.adapter.StampSelectorAdapter
import app.adapter.ClickRouter as SubmenuClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.common.ui.app.ScrollableRecyclerView
import com.quanefen.sight.common.ui.app.SmoothScrollingRecyclerView
import com.quanefen.sight.common.util.AnalyticsLogger
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.StringUtils
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.quanefen.sight.view.adapter.layoutmanager.SightLinearLayoutManager
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import d7.SmoothScrollPositionRequest
import d7.StartSmoothScroller
import app.chat.ChatMessage
import app.chat.ReactionEmojiEntry
import app.dispatch.ActionDispatcher
import app.error.ScheduleCategory
import app.error.Stamp
import app.reaction.ReactionPickerView
import app.key.ListKey
import i6.MessageType
import app.ui.CharacterActions as CharacterMenuDialog
import app.activity.SightDataCache
import address.book.ImageUtil
import address.book.PopupDismissListener
import address.book.ReactionMenu
import address.book.ScheduleListener
import address.book.ViewAnimations
import java.util.concurrent.TimeUnit
import widget.AddressBookViewModel
import widget.MemberListViewModel
import widget.NotificationSoundViewModel
import kotlin.jvm.internal.Ref
import app.ui.util.ItemViewHolder
import app.ui2.DialogView
import app.ui2.MessageMenu
import app.ui2.PurchaseConfirmView
import app.ui2.TouchInterceptListener
import app.data.FirestoreChatMessageListBaseModel.ChatMessageData
import app.schedule.ChatRoomViewModel
import app.sight.repository.AccountView
import app.sight.repository.ChatPresenter
import unnamed.ClickHandler2
import util001.framework.init.BA
import v4.CollectionHelper
import app.data.AppContainer

/**
 * Firestore対応グループルームActivity。
 */
abstract class FirestoreChatRoomActivity : AddressBookPage(),
    AccountView,
    SelectionCallback,
    ReactionPickerView.ReactionPickerListener,
    ReactionMenu.ReactionListener,
    PurchaseConfirmView.LinkMovementListener,
    StampSelectorAdapter.OnStampSelectedListener {

    /**
     * Holds the room's member characters. findUser, getAccount and every requestCharacters lookup
     * go through it, and getViewModel hands it to the base page.
     */
    val chatViewModel: MemberListViewModel by viewModels()
    /**
     * Its sounds are preloaded into soundPlayer in onCreate and looked up by name when a message
     * from someone else arrives.
     */
    private val notificationSoundViewModel: NotificationSoundViewModel by viewModels()
    /**
     * Assigned in initViews together with the stamp selector it lays out.
     */
    private lateinit var stampListManager: LinearLayoutManager

    // --- 画面構成 ---
    open val layoutResId: Int = R.layout.drawer_chat_group
    /**
     * layoutResId is passed to wrapWithDrawer and contentViewId to setupDrawer, both in onCreate,
     * so overrides must be ready before onCreate runs.
     */
    open val contentViewId: Int = R.id.drawer_firestore_group_room

    // --- ルーム識別 ---
    var messages: MutableList<ChatMessageData> = ArrayList()
    /**
     * Sid of the schedule reminder the user dismissed. updateScheduleReminder keeps the reminder
     * hidden while the upcoming schedule still has this sid; an empty value hides nothing.
     */
    var selectedScheduleSid: String = ""
    /**
     * Passed to initViews and from there to the message adapter.
     */
    open val chatRoomType: String = "party"
    /**
     * Filled from the presenter's room name in clearAccount and sent as the title when a message
     * detail is opened.
     */
    open var chatRoomTitle: String = ""
    /**
     * Read from the "RID" extra, or empty when it is missing. It must be set before
     * createPresenter, which onCreate ensures by calling them in that order.
     */
    var roomId: String = ""
    /**
     * Session id of the signed-in user. A message whose sender equals it plays no receive sound, a
     * schedule owner equal to it gets the leader icon, and it affects the history scroll offset.
     */
    var currentUserId: String = ""

    // --- リスト・アダプター ---
    lateinit var messageListView: ScrollableRecyclerView
    /**
     * Set up in initViews; firstVisibleItemPosition and every scroll request read from it.
     */
    lateinit var listManager: SightLinearLayoutManager
    /**
     * Its items list is edited directly by index. showAccountList and setAccountList use an index
     * found in `messages` on adapter.items, so the code relies on the two lists staying aligned
     * position for position.
     */
    lateinit var messageListAdapter: ChatMessageAdapter
    private lateinit var stampListAdapter: StampSelectorAdapter
    /**
     * Loaded from SightDataCache in onCreate. Category 11 shows the whole list, while category 1
     * picks entries out of it by id.
     */
    var chatStamps: List<Stamp> = ArrayList()

    // --- スクロール制御 ---
    var isScrollAnimating: Boolean = false
    /**
     * True from initViews until scrollToUnreadMessage settles a load without scrolling. While
     * true, the first page takes the highlight-based scroll path.
     */
    var isInitialLoad: Boolean = true
    /**
     * Checked and cleared by the size-changed listener built in initViews.
     */
    var isPendingScroll: Boolean = false
    /** メッセージ追加前のスクロール状態を記録 */
    val scrollState = ChatScrollState()

    // --- プレゼンター ---
    var presenter: ChatPresenter? = null

    // --- UI コンポーネント ---
    lateinit var inputMessage: EditText
    /**
     * Hidden by hideStampPreview. The stamp button, focus and scroll listeners created in
     * initViews drive it.
     */
    lateinit var stampSelectorView: SmoothScrollingRecyclerView
    lateinit var boundaryDateLabelHeader: RelativeLayout
    private lateinit var boundaryDateLabelTextView: TextView
    /**
     * Position of category id 1 within the selector's categories. With the two categories built in
     * initViews it ends up 0, and showAccount refreshes that slot.
     */
    var stampCategoryIndex = 0
    private lateinit var messageInputArea: MessageInputArea
    /**
     * Found lazily on the first onStampSelected and null before that, which is why
     * hideStampPreview checks it first.
     */
    var stampPreviewImage: ImageView? = null
    /** Set once the stamp selector has been opened by the stamp button. */
    var isStampSelectorShown: Boolean = false
    /**
     * Kept so that a repeated initViews removes the old scroll listener before adding a new one,
     * instead of stacking them.
     */
    var stampDecoration: ScrollVisibilityListener? = null

    /**
     * Null if the system service cast in onCreate fails; every use goes through a safe call.
     */
    var inputMethodManager: InputMethodManager? = null
    /**
     * Created at the end of onCreate. onItemMenu does nothing while it is null, and setAccountList
     * pushes fresh reactions into it.
     */
    var messageMenu: ReactionMenu? = null

    /**
     * Plays the receive sound and is also given the vibrator and audio manager. Sounds are
     * registered with it in onCreate.
     */
    var soundPlayer: ItemViewHolder? = null
    private lateinit var reactionForm: ReactionPickerView

    lateinit var reactionFormLayout: FrameLayout

    var actionChatRoomView: RelativeLayout? = null

    /**
     * Shown by onMessageRecall behind the reaction form and hidden again by
     * toggleReactionForm(false).
     */
    lateinit var reactionOrverlay: View

    lateinit var notificationSwitch: CompoundButton

    /**
     * Rebuilds the category-1 stamps from storage into their slot, then resets the same categories
     * so the selector redraws that row.
     */
    final override fun showAccount() {
        stampListAdapter.stampsByPosition[stampCategoryIndex] = getStampsByCategory(1)
        stampListAdapter.setItems(stampListAdapter.categories)
    }

    /**
     * After the presenter sends the reaction, the form is closed without waiting for any result.
     */
    final override fun onReactionSent(uuid: String, reaction: ReactionEmojiEntry) {
        presenter?.sendReaction(uuid, reaction)
        toggleReactionForm(false)
    }

    override fun hideAccount() {
    }

    /**
     * Merges a page of messages into the list. It first records the scroll snapshot and the top
     * child's pixel offset, then replaces known messages in place and appends new ones. Afterwards
     * it refreshes the adapter, stores the new count for scrollToUnreadMessage and plays the
     * receive sound when the page's last message came from someone else.
     */
    final override fun showAccountList(messages: ArrayList<ChatMessageData>, pageData: CharacterDetail?, scrollTarget: String?) {
        messageListAdapter.room = pageData?.room
        scrollState.pageData = pageData
        scrollState.scrollTarget = scrollTarget
        // The snapshot fields are taken before any item changes, so scrollToUnreadMessage can
        // compare counts and positions from before and after the merge.
        scrollState.firstVisibleIndex = firstVisibleItemPosition
        scrollState.lastVisibleIndex = listManager.findLastVisibleItemPosition()
        scrollState.totalCount = messageListAdapter.items.size

        // 追加前の先頭子ビューの位置を保存
        val recyclerViewChild = messageListView.getChildAt(0)
        // For example, a top child at 40 px with a list top padding of 16 gives an offset of 24;
        // with no child laid out yet the offset is 0.
        scrollState.topOffset = if (recyclerViewChild != null) recyclerViewChild.top - messageListView.paddingTop else 0
        firstVisibleItemPosition

        // Registered before the merge, so the next layout pass after refreshItems can act on the
        // snapshot.
        messageListView.addOnLayoutChangeListener(RestoreLayoutChangeListener(this))

        val newItems = ArrayList<ChatMessageData>()
        // An incoming item matches an existing one when it is a date line with the same text, or
        // when messageId and senderId are both equal. Matches replace the entry at the same index
        // in both lists; other items are appended to `messages` and collected in newItems.
        messages.forEach { item ->
            val index = this.messages.indexOfFirst {
                (MessageType.DATELINE == MessageType.fromCode(item.message.type) && it.message.text == item.message.text) ||
                    (it.message.messageId == item.message.messageId && it.message.senderId == item.message.senderId)
            }
            if (index < 0) {
                this.messages.add(item)
                newItems.add(item)
            } else {
                this.messages[index] = item
                messageListAdapter.items[index] = item
            }
        }

        val listAdapter = messageListAdapter
        // This is the last message of the incoming page, not of the merged list.
        val lastMessage = messages.lastOrNull()
        if (lastMessage != null) {
            val createdAt = lastMessage.message.createdAt
            // The adapter's last-message time is moved forward only while no highlight position is
            // set.
            if (listAdapter.highlightPosition == 0) {
                listAdapter.lastMessageTime = createdAt
            }
        }
        val items = listAdapter.items
        // Captured before newItems are appended, so each incoming message is compared with the
        // item that was last before this page.
        val entry = if (items.size > 0) items.last() as ChatMessageData else null
        items.addAll(newItems)

        // Every incoming message is passed, including ones that only replaced an existing entry.
        messages.forEach {
            listAdapter.updateMessageState(it, entry)
        }
        listAdapter.refreshItems()

        // The post-merge count, which scrollToUnreadMessage compares with totalCount.
        scrollState.newCount = messageListAdapter.items.size

        // An empty page, or a page ending with the user's own message, plays nothing.
        if (lastMessage == null || lastMessage.message.senderId == currentUserId) return
        val stringWithDefault = SettingUtil.getStringWithDefault("sound_effect_chat_room_receive", "")!!
        // If no receive sound is configured, the name matches no sound, or the sound has no
        // resource, the method returns silently.
        if (stringWithDefault.isEmpty()) return
        val sound = notificationSoundViewModel.findSoundByName(stringWithDefault)
        val resource = sound?.resource ?: return
        soundPlayer?.play(resource)
    }

    /**
     * For a character that is not a favorite, the send flow gets the current number of favorites
     * so it can check the limit; otherwise the favorite dialog opens. Both redraw the messages
     * when they finish.
     */
    final override fun onUserIconClick(target: AddressBookCharacter2?) {
        if (target == null) return
        if (!target.isFavorited) {
            val memberData = chatViewModel.addressBookDatas.value
            // Counts the characters in the first group of the favorite list, or 0 when the data,
            // the key or the group is missing.
            val size = memberData?.get(ListKey.FAVORITE_LIST)?.firstOrNull()?.characters?.size ?: 0

            sendMessageSub(target, size) { messageListAdapter.reloadMessages() }
            return
        }
        openFavoriteDialog(target) { messageListAdapter.reloadMessages() }
    }

    /**
     * Opens the cached dialog entry with its "Title" placeholder filled with the room name, plus
     * an annotation view in the bottom container. The main button is wired to
     * SettingsClickListener4 in mode 0.
     */
    final override fun showAccountName(chatRoomName: String) {
        val value = SightDataCache.findEntryByName(BA.AB)

        val map = HashMap<String, List<String>>()
        map["Title"] = CollectionHelper.listOf(chatRoomName)

        val dialog = DialogView(this, value, map)

        // Inflated against the bottom container for its layout params but not attached, because
        // addBottomViews adds it.
        val inflated = layoutInflater.inflate(R.layout.dialog202, dialog.bottomContainer, false) as LinearLayout

        val textView = inflated.findViewById<TextView>(R.id.txt_annotation)
        textView.setText(R.string.dialog_chat_join_init_notification_setting_sub)

        dialog.mainClickListener = SettingsClickListener4(this, 0)
        dialog.addBottomViews(inflated)
        dialog.show()
    }

    /**
     * Category 1 returns the stamps from storage, mapped onto chatStamps by id in storage order.
     * Category 11 returns chatStamps itself, and any other id returns an empty list.
     */
    fun getStampsByCategory(category: Int): List<Stamp> {
        val list = ArrayList<Stamp>()
        if (category != 1) {
            if (category != 11) return list
            return chatStamps
        }
        val stamps = AppContainer.getInstance().getDatabase().firestoreChatStampDao().loadBatch(4)
        // スタンプデータ取得
        stamps?.forEach { stamp ->
            val item = chatStamps.firstOrNull { it.id == stamp?.key } ?: return@forEach
            list.add(item)
        }
        return list
    }

    final override fun showAccountChoices(attachments: List<String>, onComplete: (List<AddressBookCharacter2>) -> Unit) {
        // Both callbacks receive onComplete. The error callback is named as handing it an empty
        // list.
        chatViewModel.requestCharacters(attachments, ListSuccessCallback(onComplete), EmptyListErrorCallback(onComplete))
    }

    /**
     * The presenter's room name becomes both the visible title and chatRoomTitle; without a
     * presenter the stored title is empty.
     */
    final override fun clearAccount() {
        setTitleText(presenter?.getRoomName())
        chatRoomTitle = presenter?.getRoomName() ?: ""
    }

    /** Opens the stamp selector in place of the preview and gives it focus. */
    fun showStampPreview() = FocusRevealRunnable(this, 1).run()

    /**
     * Each view is hidden only if it is currently visible, so calling this repeatedly has no
     * effect.
     */
    fun hideStampPreview() {
        val preview = stampPreviewImage
        if (preview != null && preview.visibility == View.VISIBLE) {
            stampPreviewImage!!.visibility = View.GONE
        }
        if (stampSelectorView.visibility == View.VISIBLE) {
            stampSelectorView.visibility = View.GONE
        }
    }

    /**
     * The progress dialog is dismissed first. ErrorRetryListener is given whether the failure
     * happened on the initial load.
     */
    final override fun showAccountError(error: Throwable, isInitial: Boolean) {
        dismissProgressDialog()
        showThrowable(error, ErrorRetryListener(this, isInitial))
    }

    /**
     * リアクションフォームの表示/非表示を切り替える。
     * @param bShow true=表示、false=非表示
     */
    fun toggleReactionForm(bShow: Boolean) {
        // Showing hides the keyboard and refreshes the frequent reactions, then reveals the form
        // 100 ms later on the main thread. Hiding makes the form INVISIBLE, so it keeps its layout
        // space, and removes the overlay.
        if (bShow) {
            inputMethodManager?.hideSoftInputFromWindow(inputMessage.windowToken, 0)
            reactionForm.refreshFrequentReactions()
            Handler(Looper.getMainLooper()).postDelayed({ reactionFormLayout.visibility = View.VISIBLE }, 100L)
            return
        }
        reactionFormLayout.visibility = View.INVISIBLE
        reactionOrverlay.visibility = View.GONE
    }

    final override fun onBlockRemove(characterDto: AddressBookCharacter2) {
        // The stamp preview and selector are closed before the base class handles the removal.
        hideStampPreview()
        super.onBlockRemove(characterDto)
    }

    final override fun onMessageCopy(message: ChatMessage) {
        // Shows a cached confirmation dialog whose main button is wired to ClickHandler2 with code
        // 12 and the message.
        val dialogEntry = SightDataCache.findEntryByName(BA.ra)
        val dialog = DialogView(this, dialogEntry, null)
        dialog.mainClickListener = ClickHandler2(12, this, message)
        dialog.show()
    }

    override fun showAccountLoading() {
    }

    /**
     * The default presenter. onCreate calls this after roomId and the stamps are set but before
     * the views exist, and starts it only at the end.
     */
    open fun createPresenter() {
        presenter = ChatRoomViewModel(this, roomId, this)
    }

    final override fun onMessageMention(message: ChatMessage, target: AddressBookCharacter2?) {
        onMessageQuote(message, target)
    }

    /**
     * Fills the reminder alert for an upcoming schedule owned by `target`: block state, leader
     * icon when the owner is the current user, category image, title and period. The listener
     * opens the schedule detail, or remembers the dismissed sid.
     */
    fun bindScheduleReminder(alert: ScheduleReminderAlert, upcoming: ScheduleUpcoming, target: AddressBookCharacter2) {
        alert.setup(target.isBlockedOrBlackList)
        val isLeader = target.uid == currentUserId
        alert.setLeaderIconVisibility(if (isLeader) View.VISIBLE else View.GONE)

        val categories: List<ScheduleCategory> = SightDataCache.getScheduleCategories()
        // Null when no cached category has the schedule's id; it is passed to the alert as is.
        val category = categories.firstOrNull { it.id == upcoming.category }
        alert.setCategoryImage(category)
        alert.setTitleText(upcoming.title)

        val startTime = upcoming.startTime
        val endTime = upcoming.endTime
        val startDate = ResourceHelper.expandTemplate(alert.context, "format_schedule_panel_period_date", null, listOf(startTime))
        val startTimeString = ResourceHelper.formatTemplate(alert.context, "format_schedule_panel_period_time", StringUtils.splitDateParts(startTime))
        // When start and end are equal, the end part is blank. For example, a start of 19:00 and
        // an end of 21:00 fill both slots, while an event that starts and ends at 19:00 shows only
        // the start.
        val endTimeString = if (startTime == endTime) "" else ResourceHelper.formatTemplate(alert.context, "format_schedule_panel_period_time", StringUtils.splitDateParts(endTime))
        alert.periodText.setText(ResourceHelper.formatString(alert.context, "format_schedule_panel_period", listOf(startDate, startTimeString, endTimeString)))

        alert.listener = object : ScheduleReminderAlert.Listener2 {
            override fun onAction() {
                val intent = Intent(this@FirestoreChatRoomActivity, ScheduleDetailActivity::class.java)
                intent.putExtra("SID", upcoming.sid)
                startActivity(intent)
                overrideOpenPendingTransition(R.anim.slide_from_right)
            }

            override fun onDismiss() {
                // Recorded so the next updateScheduleReminder hides the alert for this schedule.
                selectedScheduleSid = upcoming.sid
            }
        }
    }

    /**
     * Opens the message detail through the result launcher, so its result returns to the callback
     * registered in onCreate. Nothing happens if the launcher is null.
     */
    final override fun onMessageQuote(message: ChatMessage, target: AddressBookCharacter2?) {
        val intent = Intent(this, FirestoreMessageDetailActivity::class.java)
        intent.putExtra("MESSAGE_DATA", message)
        intent.putExtra("MESSAGE_SENDER", target)
        intent.putExtra("MESSAGE_TITLE", chatRoomTitle)
        activityResultLauncher?.launch(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    /**
     * Binds every view and listener. It must run after setContentView, because every lateinit view
     * below is assigned here.
     */
    open fun initViews(roomType: String) {
        inputMessage = findViewById(R.id.txt_input_message)
        val area: MessageInputArea = findViewById(R.id.input_message_area)
        messageInputArea = area
        // Inserted at index 0 so that this watcher runs before any watcher the input area already
        // holds.
        area.textWatcher.listeners.add(0, SettingsClickListener4(this, 1))
        messageInputArea.setOnFocusChangeListener(SearchFocusChangeListener(this))
        findViewById<QUANEFENAppIcon>(R.id.btn_chat_stamp).setOnClickListener(SearchBarClickListener(this, 1))

        stampSelectorView = findViewById(R.id.view_stamp_selector)
        stampListManager = LinearLayoutManager(this)
        stampSelectorView.layoutManager = stampListManager
        stampListAdapter = StampSelectorAdapter(this, this)
        stampSelectorView.adapter = stampListAdapter
        stampSelectorView.setOnFocusChangeListener(StampFocusChangeListener(this, 0))
        if (stampDecoration != null) stampSelectorView.removeOnScrollListener(stampDecoration!!)
        stampDecoration = ScrollVisibilityListener(this)
        stampSelectorView.addOnScrollListener(stampDecoration!!)

        // Category 1 sits at position 0 and category 11 at position 1. The stamp map is keyed by
        // these positions, not by category ids.
        val categories = ArrayList<StampSelectorAdapter.StampCategory>()
        categories.add(StampSelectorAdapter.StampCategory(1, ResourceHelper.formatString(this, "message_stamp_category_common", null)))
        categories.add(StampSelectorAdapter.StampCategory(11, ResourceHelper.formatString(this, "message_stamp_category_quanefen", null)))

        val map = LinkedHashMap<Int, List<Stamp>>()
        categories.forEachIndexed { index, category ->
            if (category.id == 1) {
                stampCategoryIndex = index
            }
            map[index] = getStampsByCategory(category.id)
        }

        // Added before the adapter receives its data, so the first layout with items also reaches
        // the listener.
        stampSelectorView.addOnLayoutChangeListener(StampLayoutChangeListener(this))
        val stampAdapter = stampListAdapter
        stampAdapter.stampsByPosition.clear()
        stampAdapter.stampsByPosition.putAll(map)
        stampAdapter.categories = categories
        stampAdapter.setItems(categories)

        boundaryDateLabelHeader = findViewById(R.id.header_boundary_date_label)
        val header = boundaryDateLabelHeader
        val background = header.background
        if (background != null) {
            // mutate() keeps the tint from affecting other views that share the same background
            // drawable.
            var drawable: Drawable = background.mutate()
            // For a layered background, only the layer with id item_tint is tinted. If that layer
            // is missing, the whole mutated drawable is tinted.
            if (background is LayerDrawable) {
                val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) drawable = tintLayer
            }
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorPrimary))
            header.invalidate()
        }
        boundaryDateLabelTextView = boundaryDateLabelHeader.findViewById(R.id.txt_header)
        messageListView = findViewById(R.id.recycler_message_list)
        // With item animations off, in-place replacements and appended rows appear without change
        // animations.
        messageListView.itemAnimator = null
        listManager = SightLinearLayoutManager(this)
        messageListView.layoutManager = listManager
        messageListAdapter = ChatMessageAdapter(this, this, this, roomType)
        messageListView.adapter = messageListAdapter
        isScrollAnimating = false
        isInitialLoad = true
        // The list starts transparent and only becomes visible once scrollToUnreadMessage has
        // placed it.
        messageListView.alpha = 0.0f

        // A fade that starts after 1000 ms: on start it shows the date label unless a scroll
        // animation is flagged, and on end it hides the header.
        val animation: Animation = AnimationUtils.loadAnimation(baseContext, R.anim.fade_out)
        animation.startOffset = 1000L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (!isScrollAnimating) showBoundaryDateLabel(this@FirestoreChatRoomActivity)
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                boundaryDateLabelHeader.visibility = View.GONE
            }
        })

        messageListView.scrollListener = object : ScrollableRecyclerView.ScrollListener {
            override fun getLastVisiblePosition(): Int = listManager.findLastVisibleItemPosition()
            // When scrolling stops, the pending fade is cancelled, the label is updated at once,
            // and the fade restarts with its 1000 ms delay.
            override fun onScrollStopped() {
                animation.cancel()
                isScrollAnimating = true
                showBoundaryDateLabel(this@FirestoreChatRoomActivity)
                boundaryDateLabelHeader.startAnimation(animation)
                isScrollAnimating = false
            }

            override fun onScrolled() {
                boundaryDateLabelHeader.startAnimation(animation)
            }

            // Reaching the top asks the presenter for older messages; those arrive later through
            // showAccountList or showAccountDetail.
            override fun onTopReached() {
                presenter?.loadPreviousMessages()
            }

            override fun onBottomReached() {
                boundaryDateLabelHeader.visibility = View.GONE
            }

            override fun getFirstVisiblePosition(): Int = firstVisibleItemPosition
            override fun getCount(): Int = listManager.itemCount
        }

        messageListView.sizeChanged = object : ScrollableRecyclerView.SizeChangedListener {
            override fun onSizeChanged() {
                // Runs only when a scroll was requested. The flag is cleared on both paths, so one
                // request causes at most one scroll.
                if (!isPendingScroll) return
                val lastVisiblePosition = listManager.findLastVisibleItemPosition()
                val itemCount = messageListAdapter.items.size
                // If items lie beyond the last visible one, the user is not at the bottom and
                // nothing scrolls. For example, with 30 items and position 27 last visible, 30 >
                // 28 drops the request, while with position 29 last visible it scrolls to the
                // target 30.
                if (itemCount > lastVisiblePosition + 1) {
                    isPendingScroll = false
                    return
                }
                val manager = listManager
                val scrollRequest = SmoothScrollPositionRequest(1, manager.context)
                scrollRequest.targetPosition = itemCount
                manager.startSmoothScroll(scrollRequest)
                isPendingScroll = false
            }
        }

        reactionFormLayout = findViewById(R.id.layout_reaction_form)
        reactionFormLayout.visibility = View.INVISIBLE
        // The picker is built on the form layout, which stays INVISIBLE until
        // toggleReactionForm(true).
        reactionForm = ReactionPickerView(this, this, reactionFormLayout)
        reactionOrverlay = findViewById(R.id.layout_reaction_orverlay)
        reactionOrverlay.setOnClickListener(SearchBarClickListener(this, 0))
        reactionOrverlay.visibility = View.GONE
        // Inflated with no parent. It is kept for the action bar, and its entry count starts
        // hidden until updateScheduleReminder sets it.
        val actionView = layoutInflater.inflate(R.layout.action_chat_room, null) as RelativeLayout
        actionChatRoomView = actionView
        actionView.setOnClickListener(ScheduleListClickListener(this, 0))
        actionChatRoomView?.findViewById<TextView>(R.id.txt_entry_count)?.visibility = View.GONE
    }

    final override fun onLinkClick(cid: String) {
    }

    /**
     * Shows or hides the schedule reminder and updates the entry count badge on the action view.
     */
    fun updateScheduleReminder(upcoming: ScheduleUpcoming?, entryCount: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        val alert = findViewById<ScheduleReminderAlert>(R.id.alert_schedule_reminder)
        // 未キャンセル・参加中で1週間以内に始まる予定のみ表示する
        if (upcoming != null &&
            selectedScheduleSid != upcoming.sid &&
            !upcoming.canceled &&
            upcoming.character?.status == 1 &&
            upcoming.startTime > currentTimeMillis &&
            upcoming.startTime < TimeUnit.DAYS.toMillis(7L) + currentTimeMillis
        ) {
            // An object reference so the lookup callback can read the character once it has been
            // fetched.
            val senderRef = Ref.ObjectRef<AddressBookCharacter2?>()
            senderRef.element = findUser(upcoming.cid)
            if (senderRef.element == null) {
                // When the owner is not among the held members, it is fetched first and the
                // callbacks fill or handle the alert; the alert's visibility is not changed on
                // this path.
                chatViewModel.requestCharacters(
                    CollectionHelper.listOf(upcoming.cid),
                    ScheduleCharacterCallback(senderRef, this, alert, upcoming),
                    ScheduleCharacterErrorCallback(alert)
                )
            } else {
                bindScheduleReminder(alert!!, upcoming, senderRef.element as AddressBookCharacter2)
                alert.visibility = View.VISIBLE
            }
        } else {
            alert.visibility = View.GONE
        }

        val countView = actionChatRoomView?.findViewById<TextView>(R.id.txt_entry_count)
        // A count above 0 is shown as a number; 0 or a negative count hides the badge.
        if (entryCount > 0) {
            countView?.text = entryCount.toString()
            countView?.visibility = View.VISIBLE
        } else {
            countView?.visibility = View.GONE
        }
    }

    /**
     * Places an enlarged preview over the tapped stamp inside the stamps container. It measures
     * both views in screen coordinates, scales the stamp by 1.2 around its centre, clamps the
     * result into the container with an 8 px margin, and shows the image with a white-tinted
     * bubble background.
     */
    final override fun onStampSelected(selectedView: View, stamp: Stamp) {
        val layout = findViewById<FrameLayout>(R.id.layout_stamps)
        val rVertical = Rect()
        layout.getGlobalVisibleRect(rVertical)
        val containerLeft = rVertical.left
        val containerTop = rVertical.top
        val containerWidth = layout.width.toFloat()
        val containerHeight = layout.height.toFloat()
        val rTemp = Rect()
        selectedView.getGlobalVisibleRect(rTemp)
        val stampLeft = (rTemp.left - containerLeft).toFloat()
        val stampTop = (rTemp.top - containerTop).toFloat()
        val stampWidth = selectedView.width.toFloat()
        val stampHeight = selectedView.height.toFloat()
        val previewWidth = stampWidth * 1.2f
        val previewHeight = 1.2f * stampHeight
        // For example, a 100x100 stamp at (50, 200) inside the container becomes a 120x120 preview
        // at (40, 190).
        val previewX = stampLeft - (previewWidth - stampWidth) / 2
        val previewY = stampTop - (previewHeight - stampHeight) / 2
        val margin = 8.0f

        // プレビューがコンテナからはみ出さないよう位置を補正する
        val adjustedX = if (previewX <= margin) margin else if (previewX + previewWidth > containerWidth - margin) containerWidth - previewWidth - margin else previewX
        val adjustedY = if (previewY < 0f) margin else if (previewY + previewHeight > containerHeight) containerHeight - previewHeight - margin else previewY

        if (stampPreviewImage == null) stampPreviewImage = findViewById(R.id.img_stamp_preview)
        stampPreviewImage?.x = adjustedX
        stampPreviewImage?.y = adjustedY
        stampPreviewImage?.layoutParams?.width = previewWidth.toInt()
        stampPreviewImage?.layoutParams?.height = previewHeight.toInt()
        val bgDrawable = ContextCompat.getDrawable(this, R.drawable.bg_message_text)!!
        DrawableCompat.setTint(bgDrawable, Color.WHITE)
        stampPreviewImage?.background = bgDrawable
        // The drawable id is resolved from the stamp's image name as an attribute of this context.
        stampPreviewImage?.setImageDrawable(ContextCompat.getDrawable(this, ResourceHelper.getAttrId(this, stamp.imageName)))
        stampPreviewImage?.visibility = View.VISIBLE
        // The touch listener gets the stamp, so touching the preview acts on that stamp.
        stampPreviewImage?.setOnTouchListener(FocusTouchListener(this, stamp))
    }

    /**
     * An unblocked character gets the add dialog and a blocked one gets the block dialog; both
     * redraw the messages afterwards.
     */
    final override fun onUserClick(target: AddressBookCharacter2?) {
        if (target == null) return
        if (!target.isBlocked) {
            openAddDialog(target) { messageListAdapter.reloadMessages() }
            return
        }
        openBlockDialog(target) { messageListAdapter.reloadMessages() }
    }

    final override fun openUrl(url: String?) {
        if (url == null) return
        super.openUrl(url)
    }

    /**
     * Shows the message's popup menu next to the tapped view. List layout is frozen until the
     * popup is dismissed. The popup gets top and bottom limits from the action bar and list sizes,
     * a fresh PopupWindow sized to its measured content, and a position below, above or centred.
     * It is right-aligned for the user's own messages and left-aligned for others.
     */
    final override fun onItemMenu(view: View, menuStatus: MessageMenu.MessageMenuStatus) {
        if (messageMenu == null) return
        // Keeps the list from re-laying out under the anchor while the popup is open; onDismiss
        // turns suppression back off.
        messageListView.setSuppressLayout(true)
        messageMenu!!.popup.onDismiss = { messageListView.setSuppressLayout(false) }
        messageMenu!!.popup.topOffset = actionBarLayout.height
        val listBottom = messageListView.height + actionBarLayout.height
        // For example, a 56 px action bar and a 1000 px list give a list bottom of 1056, so on a
        // 1920 px screen the bottom offset is 864.
        messageMenu!!.popup.bottomOffset = messageMenu!!.popup.screenHeight - listBottom
        val menu = messageMenu!!
        menu.status = menuStatus
        menu.updateReactions(menuStatus.reactions)
        val alignment = if (menuStatus.isOwnMessage) 1 else 2
        val inputMethodMode: Int? = PopupWindow.INPUT_METHOD_NOT_NEEDED

        // ポップアップを生成してアンカー付近に表示する
        val popup = menu.popup
        val context = popup.context
        val window = PopupWindow(context)
        popup.popupWindow = window
        val contentView = popup.contentView
        window.contentView = contentView
        // Both specs are 0, which is UNSPECIFIED mode with no size limit, so the content reports
        // its natural size.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
        val measuredWidth = contentView.measuredWidth
        val measuredHeight = contentView.measuredHeight
        popup.popupWindow?.width = measuredWidth
        popup.popupWindow?.height = measuredHeight
        popup.popupWindow?.isFocusable = true
        popup.popupWindow?.isOutsideTouchable = false
        // A bitmap drawable with no bitmap gives the window a transparent background.
        popup.popupWindow?.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        if (inputMethodMode != null) {
            popup.popupWindow?.inputMethodMode = inputMethodMode
        }
        popup.popupWindow?.setOnDismissListener(PopupDismissListener(popup))

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        var anchorY = location[1]
        val availableHeight = popup.screenHeight - popup.bottomOffset
        val paddingTop = contentView.paddingTop
        // The popup's bottom if it is placed directly under the anchor, with the content's
        // vertical padding overlapping.
        val popupBottom = view.height + anchorY + measuredHeight - (contentView.paddingBottom + paddingTop)
        val topOffset = popup.topOffset
        val y: Int
        // For example, with 1056 px available, a 200 px popup and a 100 px anchor at y 300, the
        // bottom is 600, so the popup goes below at 400. At y 900 the bottom would be 1200, so it
        // goes above at 700 plus the bottom padding. It is centred only when there is no room
        // above and none below.
        if (anchorY <= topOffset + measuredHeight && popupBottom > availableHeight) {
            // 上下どちらにも収まらない場合は表示領域の中央に置く
            val centerY = availableHeight / 2 - measuredHeight / 2 + topOffset
            y = if (centerY >= 0) centerY else 0
        } else if (popupBottom >= availableHeight) {
            anchorY -= measuredHeight
            y = contentView.paddingBottom + anchorY
        } else {
            y = view.height + anchorY
        }
        val x = when (alignment) {
            0 -> (popup.screenWidth - measuredWidth) / 2
            1 -> popup.screenWidth - measuredWidth - contentView.paddingRight
            2 -> contentView.paddingLeft
            else -> 0
        }
        // Gravity 0 with absolute screen coordinates from the calculation above.
        popup.popupWindow?.showAtLocation(contentView, 0, x, y)
        // The two icons only exist once the content view is set, so they are wired after the popup
        // is shown.
        contentView.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_form)
            .setOnClickListener(MenuClickListener(9, menu, menuStatus))
        contentView.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_submenu)
            .setOnClickListener(SubmenuClickListener(9, menu, menuStatus))
    }

    override fun onResume() {
        super.onResume()
        // Clears focus so the focus listeners in initViews can close the keyboard or stamp
        // selector when the user returns to the screen.
        inputMessage.clearFocus()
        stampSelectorView.clearFocus()
        setDrawerRightOpen(false)
    }

    /**
     * Sets the switch state, then replaces its touch and click listeners with
     * TouchInterceptListener(2) and the schedule-list click handler in mode 1.
     */
    final override fun setAccountBusy(isBusy: Boolean) {
        notificationSwitch.isChecked = isBusy
        notificationSwitch.setOnTouchListener(TouchInterceptListener(2))
        notificationSwitch.setOnClickListener(ScheduleListClickListener(this, 1))
    }

    override fun showAccountSummary() {
    }

    /**
     * Only the checked state changes; the listeners are left as they were.
     */
    final override fun setAccountEnabled(isEnabled: Boolean) {
        notificationSwitch.isChecked = isEnabled
    }

    /**
     * Opens the reaction form with a preview of the message: the sender's name and portrait, or a
     * placeholder for unknown or blocked senders. The text is chosen by message type and block
     * state.
     */
    final override fun onMessageRecall(message: ChatMessage, target: AddressBookCharacter2?) {
        reactionOrverlay.visibility = View.VISIBLE
        val form = reactionForm
        form.messageView.visibility = View.VISIBLE
        val context = form.context
        if (target == null) {
            form.messageName.setText(ResourceHelper.formatString(context, "format_name_unknown", null))
            form.massageImage.setImageResource(R.drawable.no_icon)
        } else if (target.isBlockedOrBlackList) {
            form.messageName.setText(ResourceHelper.formatString(context, "common_mask_character", null))
            form.massageImage.setImageResource(R.drawable.no_icon)
        } else {
            form.messageName.setText(target.characterName)
            val imageView = form.massageImage
            val portraitUrl = target.portrait
            val cache = SightDataCache
            // Uses the game string for the face image template when there is one, and otherwise
            // the plain string with the same key.
            var gameStringKey = cache.getGameString("IMG_CHARACTER_FACE")
            if (gameStringKey.isEmpty()) {
                gameStringKey = cache.getString("IMG_CHARACTER_FACE")
            }
            // The template gets the portrait and the image update time, so the loaded URL changes
            // whenever that time changes.
            val portraitImage = ResourceHelper.formatString(context, gameStringKey, listOf(portraitUrl, SettingUtil.getCharacterImageUpdatedTime().toString()))
            ImageUtil.loadCharacterImage(imageView, portraitImage)
        }

        // Checks run in order: deleted by the owner, censored, blocked sender, stamp, quote, then
        // the message text itself.
        val messageType = MessageType.fromCode(message.type)
        if (messageType == MessageType.DELETE) {
            form.messageText.setText(R.string.chat_info_deleted_owner)
        } else if (messageType == MessageType.CENSOR) {
            form.messageText.setText(R.string.chat_info_deleted_admin)
        } else if (target != null && target.isBlockedOrBlackList) {
            form.messageText.setText(R.string.chat_info_muted)
        } else if (messageType == MessageType.STAMP) {
            val stampText = ResourceHelper.formatString(context, "chat_info_stamp_anyone", null)
            form.messageText.setText(stampText)
        } else if (messageType == MessageType.QUOTE) {
            val invalidMessage = ResourceHelper.formatString(context, "chat_info_quote_invalid", null)
            form.messageText.setText(invalidMessage)
        } else {
            // Literal backslash-n sequences in the stored text are replaced with BA.AA before
            // display.
            form.messageText.setText(message.text.replace("\\n", BA.AA))
        }

        // Stored on the form so a later send can target this message.
        form.message = message
        toggleReactionForm(true)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs before the presenter is released.
        presenter?.release()
    }

    final override fun findUser(cid: String): AddressBookCharacter2? = chatViewModel.findCharacter(cid)

    /** The sender is not among the held members: looks it up and redraws the messages. */
    final override fun onCharacterNotFound(characterId: String) {
        chatViewModel.requestCharacters(listOf(characterId), { messageListAdapter.reloadMessages() }, null)
    }

    /** A touch on a sender's image opens that character's menu; the touch is not consumed. */
    final override fun onCharacterImageTouch(view: View, event: MotionEvent, message: ChatMessage): Boolean {
        // Returns false so the touch also reaches the view's other handlers.
        findUser(message.cid)?.let { onCharacterTouch(it) }
        return false
    }

    final override fun onCharacterTouch(character: AddressBookCharacter2) = onUserBlock(character)

    final override fun onRowTouched(sender: AddressBookCharacter2?) = onUserBlock(sender)

    /** A tap on a message's reactions opens the reaction form for that message. */
    final override fun onReactionClick(message: ChatMessage) = onMessageRecall(message, findUser(message.cid))

    final override fun onCharacterDispatch(character: AddressBookCharacter2?) = onUserClick(character)

    final override fun onCharacterRefresh(character: AddressBookCharacter2?) = onUserIconClick(character)

    /** Deleting the character's own message: the room's presenter asks the server (a talk room reports it instead). */
    override fun onMessageDelete(message: ChatMessage) {
        // Nothing happens when there is no presenter.
        presenter?.showScheduleItem(message)
    }

    /**
     * Only the adapter's display of the message's reactions changes; the `author` argument is not
     * used.
     */
    final override fun onReactionsToggled(message: ChatMessage, author: AddressBookCharacter2?) = messageListAdapter.toggleReactions(message)

    final override fun getAccount(cid: String): AddressBookCharacter2? = chatViewModel.findCharacter(cid)

    /**
     * Called after a page has been applied. It uses the snapshot in scrollState to pick a scroll
     * target, then always removes the recorded layout listener, clears the snapshot and makes the
     * list visible.
     */
    fun scrollToUnreadMessage() {
        val state = scrollState
        if (!isScrollAnimating) {
            // With no page data or an empty list, the else branch shows the list at once and ends
            // the initial load.
            if (state.pageData != null && state.newCount > 0) {
                messageListAdapter
                // The last row index of the new list.
                var position = state.newCount - 1
                if (!isInitialLoad) {
                    val snapshotTarget = state.scrollTarget
                    // For a "snapshot" target, the list follows the new messages only if the user
                    // was already on the last row before the page arrived.
                    if (snapshotTarget != null && snapshotTarget.contains("snapshot", false)) {
                        if (state.lastVisibleIndex == state.totalCount - 1) {
                            val manager = listManager
                            val scroller = StartSmoothScroller(manager.context)
                            scroller.targetPosition = position
                            manager.startSmoothScroll(scroller)
                        }
                    } else {
                        val selfTarget = state.scrollTarget
                        // For a "self" target, a user on the last row gets StartSmoothScroller,
                        // and otherwise SmoothScrollPositionRequest mode 1 is used; a non-positive
                        // position falls back to the previous last row.
                        if (selfTarget != null && selfTarget.contains("self", false)) {
                            if (state.lastVisibleIndex != state.totalCount - 1) {
                                if (position <= 0) {
                                    position = state.totalCount - 1
                                    if (position < 0) position = 0
                                }
                                val manager = listManager
                                val scroller = SmoothScrollPositionRequest(1, manager.context)
                                scroller.targetPosition = position
                                manager.startSmoothScroll(scroller)
                            } else {
                                val manager = listManager
                                val scroller = StartSmoothScroller(manager.context)
                                scroller.targetPosition = position
                                manager.startSmoothScroll(scroller)
                            }
                        } else {
                            // Keeps the same row under the same pixel. For example, 40 rows
                            // growing to 60 with row 5 first at offset 24 scrolls to row 25 at
                            // offset 24.
                            listManager.scrollToPositionWithOffset(state.newCount - state.totalCount + state.firstVisibleIndex, state.topOffset)
                        }
                    }
                } else {
                    // First load: the flag is set so later calls skip scrolling until the list is
                    // revealed.
                    isScrollAnimating = true
                    val pageData = state.pageData!!
                    if (pageData.unreadInfo != null) {
                        state.pageData!!.unreadInfo!!
                    }
                    // With a highlight position, the target becomes the row after it, or two rows
                    // after when more rows follow. For example, with the highlight at 10, position
                    // 11 becomes 11 and position 30 becomes 12.
                    if (messageListAdapter.highlightPosition != 0) {
                        position = if (position - messageListAdapter.highlightPosition <= 1) {
                            messageListAdapter.highlightPosition + 1
                        } else {
                            messageListAdapter.highlightPosition + 2
                        }
                    }
                    // Logs an analytics event when more than 99 messages are unread.
                    if (state.pageData!!.unreadInfo != null && state.pageData!!.unreadInfo!!.unreadCount > 99) {
                        AnalyticsLogger.logEvent("log_message_chat_unread_limit", 1, null)
                    }
                    if (position <= 0) {
                        position = state.totalCount - 1
                        if (position < 0) position = 0
                    }
                    val manager = listManager
                    val scroller = SmoothScrollPositionRequest(1, manager.context)
                    scroller.targetPosition = position
                    manager.startSmoothScroll(scroller)
                    // The reveal runs 500 ms later on the main thread, giving the smooth scroll
                    // time to run.
                    Handler(Looper.getMainLooper()).postDelayed(DelayedRevealRunnable(this, 0), 500L)
                }
            } else {
                // Nothing to scroll to: the list is redrawn, made opaque and stripped of the
                // loading view, and both flags are reset.
                messageListAdapter.refreshItems()
                messageListView.alpha = 1.0f
                hideLoadingView()
                isInitialLoad = false
                isScrollAnimating = false
            }
        }
        // Runs on every path, even when isScrollAnimating skipped the scroll, so a snapshot is
        // never used twice.
        messageListView.removeOnLayoutChangeListener(state.layoutListener)
        state.pageData = null
        state.scrollTarget = null
        state.firstVisibleIndex = 0
        state.lastVisibleIndex = 0
        state.totalCount = 0
        state.topOffset = 0
        state.newCount = 0
        state.layoutListener = null
        messageListView.visibility = View.VISIBLE
    }

    final override fun refreshAccount() {
        // Shows the announce text and runs the slide-in-then-fade animation on the announce view.
        showAnnounceText(BA.sa, null)
        ViewAnimations.animateSlideInThenFade(this, announce, 0)
    }

    /**
     * Ignores null and closes the keyboard after opening the character menu.
     */
    final override fun onUserBlock(character: AddressBookCharacter2?) {
        if (character == null) return
        CharacterMenuDialog.show(character)
        inputMethodManager?.hideSoftInputFromWindow(inputMessage.windowToken, 0)
    }

    override fun showAccountEmpty() {
    }

    /**
     * Retrying resends the same message through the presenter on either onChanged or onReset;
     * onCleared does nothing.
     */
    final override fun showAccountFailure(message: ChatMessage, error: Throwable) {
        dismissProgressDialog()
        showThrowable(error, object : ScheduleListener {
            override fun onChanged() {
                presenter?.resendMessage(message)
            }

            override fun onCleared() {
            }

            override fun onReset() {
                presenter?.resendMessage(message)
            }
        })
    }

    /**
     * Reads the layout manager each time, so it is only valid after initViews.
     */
    val firstVisibleItemPosition: Int
        get() = listManager.findFirstVisibleItemPosition()

    final override fun getViewModel(): AddressBookViewModel = chatViewModel

    /**
     * Order matters: services and ids first, then the presenter, then the layout and views. The
     * switch, drawer and result callback come after initViews, and the menu is created before the
     * presenter starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class is already finishing, none of the setup runs.
        if (isFinishing) return

        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        roomId = intent.getStringExtra("RID") ?: ""
        val app = applicationContext as? SightApplication
        currentUserId = app?.getSessionId() ?: ""
        chatStamps = SightDataCache.getChatStamps()
        // From API 31 the default vibrator is taken from VibratorManager; older versions use the
        // deprecated vibrator service.
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT < 31) {
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        } else {
            (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        }

        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        soundPlayer = ItemViewHolder(this, vibrator, audioManager)
        // Each sound with a resource is registered and loaded at priority 1 so it can play without
        // delay; sounds without a resource are skipped.
        notificationSoundViewModel.sounds.forEach { sound ->
            val resId = sound.resource ?: return@forEach
            soundPlayer?.registerSound(resId)
            soundPlayer?.soundPool?.load(this, resId, 1)
        }
        createPresenter()

        val layoutRes = layoutResId
        setContentView(R.layout.activity_firestore_chat_room)
        // The content layout is wrapped into the drawer before initViews looks up views inside it.
        wrapWithDrawer(layoutRes)
        initViews(chatRoomType)

        notificationSwitch = findViewById(R.id.switch_notification)
        setupDrawer(this, contentViewId)
        // Receives the results of activities launched through activityResultLauncher, such as the
        // message detail.
        registerResultCallback(ActionDispatcher(this, 12))

        val manager: WindowManager = windowManager
        val menuButton: FrameLayout = findViewById(R.id.btn_message_menu)
        // The menu is anchored with the window manager and the message menu button.
        messageMenu = ReactionMenu(this, this, manager, menuButton)
        presenter?.start()
    }

    /**
     * Applies updates to messages that are already shown, matched by messageId. The message, the
     * adapter item and a change notification are updated at the same index. An open popup menu
     * showing the same message receives the new reactions.
     */
    final override fun setAccountList(entries: ArrayList<ChatMessageData>, isRestored: Boolean) {
        for (entry in entries) {
            val index = messages.indexOfFirst { it.message.messageId == entry.message.messageId }
            // For restored updates, a higher reaction count marks the message as having a newly
            // added reaction.
            if (isRestored && messages[index].message.reactionCount < entry.message.reactionCount) {
                entry.message.reactionAdded = true
            }
            messages[index].message = entry.message
            val adapter = messageListAdapter
            adapter.items[index] = entry
            adapter.notifyItemChanged(index)
            // Without a menu, or with no status shown, only the list is updated.
            val menu = messageMenu ?: continue
            val message = entry.message
            if (menu.status == null) continue
            // 表示中のメニューと同じメッセージならリアクションを更新する
            if (message.messageId.equals(menu.status?.messageId)) {
                menu.updateReactions(message.reactions)
            }
        }
    }

    /**
     * Replaces the whole list with a history page and jumps to the entry whose createdAt equals
     * messageId. If no entry matches it jumps to row 0; otherwise the offset is 94 px, or 116 px
     * for a non-system message from someone else.
     */
    final override fun showAccountHistory(messageId: Long, histories: ArrayList<ChatMessageData>) {
        messages = histories
        var position = histories.indexOfFirst { it.message.createdAt == messageId }
        var offset = 94
        if (position < 0) {
            position = 0
        } else {
            val entry = histories[position]
            // システムメッセージと自分の発言以外は上の余白を広げる
            if (MessageType.fromCode(entry.message.type) != MessageType.SYSTEM && entry.message.senderId != currentUserId) {
                offset = 116
            }
        }
        messageListAdapter.setMessages(histories, false)
        listManager.scrollToPositionWithOffset(position, offset)
    }

    /**
     * Replaces the whole list with a fresh page. The snapshot is taken with no scroll target, so
     * scrollToUnreadMessage uses either the first-load path or the keep-position path.
     */
    final override fun showAccountDetail(pageData: CharacterDetail?, messages: ArrayList<ChatMessageData>) {
        messageListAdapter.room = pageData?.room
        scrollState.pageData = pageData
        scrollState.scrollTarget = null
        scrollState.firstVisibleIndex = firstVisibleItemPosition
        scrollState.lastVisibleIndex = listManager.findLastVisibleItemPosition()
        scrollState.totalCount = messageListAdapter.items.size

        val recyclerViewChild = messageListView.getChildAt(0)
        scrollState.topOffset = if (recyclerViewChild != null) recyclerViewChild.top - messageListView.paddingTop else 0

        val firstVisible = firstVisibleItemPosition
        if (firstVisible > 0) {
            val current = messageListAdapter.items[firstVisible] as ChatMessageData
            for (item in messages) {
                if (item.message.messageId != current.message.messageId) continue
                if (item.message.createdAt == current.message.createdAt) break
            }
        }
        messageListAdapter.setMessages(messages, false)
        scrollState.newCount = messageListAdapter.items.size
        // Registered after setMessages, unlike showAccountList, so the snapshot already holds the
        // new count when the layout runs.
        messageListView.addOnLayoutChangeListener(RestoreLayoutChangeListener(this))
        this.messages = messages
    }

    /** A tap on a message's bubble opens its detail (its reactions and who gave them). */
    override fun onOpenMessage(message: ChatMessage) = onMessageQuote(message, findUser(message.cid))

    final override fun hideAccountList() {
        // The back transition is applied after finish so this screen slides out to the right.
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * Snapshot handed from a page callback to scrollToUnreadMessage: the page and target, visible
     * range and count before the change, pixel offset of the top row, count after the change, and
     * the layout listener to remove.
     */
    class ChatScrollState {
        var pageData: CharacterDetail? = null
        /**
         * Read for "snapshot" and "self" substrings; any other value, or null, keeps the current
         * position.
         */
        var scrollTarget: String? = null
        var firstVisibleIndex: Int = 0
        var lastVisibleIndex: Int = 0
        var totalCount: Int = 0
        var topOffset: Int = 0
        var newCount: Int = 0
        var layoutListener: View.OnLayoutChangeListener? = null
    }

    companion object {
        const val INITIAL_POSITION: Int = 0

        /**
         * Shows the date label of the first visible row in the header. It does nothing when there
         * is no visible row, no child view, or an empty label.
         */
        private fun showBoundaryDateLabel(activity: FirestoreChatRoomActivity) {
            val firstVisibleItemPosition = activity.firstVisibleItemPosition
            // RecyclerView reports -1 when no row is visible.
            if (firstVisibleItemPosition <= -1) return
            activity.messageListView.getChildAt(0) ?: return

            val items = activity.messageListAdapter.items
            val dateLabel = if (items != null && items.size > firstVisibleItemPosition) {
                (items[firstVisibleItemPosition] as ChatMessageData).dateLabel
            } else {
                ""
            }
            // An empty label leaves the header's text and visibility unchanged.
            if (dateLabel.isEmpty()) return
            activity.boundaryDateLabelTextView.text = dateLabel
            activity.boundaryDateLabelHeader.visibility = View.VISIBLE
        }
    }
}
