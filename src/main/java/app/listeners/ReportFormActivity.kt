/*
 * Builds a report screen for one target (a schedule, a schedule member's comment, a chat message
 * or a group chat room) and shows a preview of it. onCreate reads the target objects from the
 * launching Intent and loads the report categories once into the shared SightDataCache singleton.
 * bindViews2 then looks up the views and fills them from the first non-null target field, using
 * the cache for icons and the chat room view model for character names and portraits. The text
 * written to contentText is what originalText later returns.
 */
package app.listeners

import android.os.Bundle
import android.support.v4.media.session.CursorLongUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import app.chat.ChatMessage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.SightDao
import com.quanefen.sight.view.SightBaseActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors
import app.activity.SightDataCache
import app.message.DatabaseHelper
import app.dto.FirestoreChatRoomDto
import app.dto.AddressBookCharacter2 as Member
import i6.MessageType
import app.model.RoomType
import image.ImageLoadRetryTask
import image.ImageLoadSuccessTask
import address.book.ImageUtil
import imageloader.ImageLoader
import app.error.Stamp as Event
import app.error.MessengerIcon
import app.error.ReportCategory
import app.error.ScheduleCategory
import app.model.ListingModel.MemberRecord
import app.model.ListingModel.Schedule
import app.model.MarketListingModels.CachedSchedule
import util001.framework.init.BA
import widget.DefaultChatRoomViewModel

abstract class ReportFormActivity : SightBaseActivity() {
    lateinit var characterTextView: TextView
    lateinit var contentImageView: ImageView
    lateinit var contentTextView: TextView

    lateinit var detailTextView: TextView
    lateinit var imageChatRoom: ImageView
    lateinit var imageMessage: ImageView
    lateinit var imageSchedule: ImageView

    /**
     * Scoped to this activity by the viewModels delegate, so it is created on first access and
     * reused for every findMember lookup here.
     */
    private val chatRoomViewModel by viewModels<DefaultChatRoomViewModel>()

    /**
     * Copied from the shared cache in onCreate, so every report screen in the process sees the
     * same list.
     */
    var reportCategories: List<ReportCategory> = emptyList()
    var reportRoomGroup: FirestoreChatRoomDto? = null
    var reportMessageTalkTarget: ChatMessage? = null
    var reportMessageGroup: ChatMessage? = null
    var reportMessageTalk: ChatMessage? = null
    /**
     * Filled from the cache in onCreate.
     */
    var scheduleTypeTitleRes = 0
    var scheduleTypeDetailRes = 0

    var listSchedule: CachedSchedule? = null
    var schedule: Schedule? = null
    var scheduleMember: MemberRecord? = null

    var targetId = ""
    /**
     * Stays empty for stamps, schedules and non-text messages, since only text targets,
     * schedule-member comments and group names write to it.
     */
    var contentText: String? = ""

    /** The reported text as the report request sends it (empty when there is none). */
    val originalText: String get() = contentText ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before the Intent is read when the base class has already started finishing the
        // activity.
        if (isFinishing) {
            return
        }
        // Every target field is read, even though bindViews2 shows only the first non-null one in
        // its fixed order.
        targetId = intent.getStringExtra("ID") ?: ""
        listSchedule = intent.getSerializableExtra("LIST_SCHEDULE") as? CachedSchedule
        schedule = intent.getSerializableExtra(BA.KB) as? Schedule
        scheduleMember = intent.getSerializableExtra("SCHEDULE_MEMBER") as? MemberRecord
        reportMessageTalk = intent.getSerializableExtra(BA.XB) as? ChatMessage
        reportRoomGroup = intent.getSerializableExtra("REPORT_ROOM_GROUP") as? FirestoreChatRoomDto
        reportMessageTalkTarget = intent.getSerializableExtra("REPORT_MESSAGE_TALK") as? ChatMessage
        reportMessageGroup = intent.getSerializableExtra("REPORT_MESSAGE_GROUP") as? ChatMessage
        val cache = SightDataCache.instance
        // The database is queried only while the cache holds no categories, so later report
        // screens reuse the first result.
        if (cache.rewards == null) {
            val instance = DatabaseHelper.getInstance(
                SightApplication.instance.applicationContext, "sight.sqlite"
            )
            var categories: List<ReportCategory>? = null
            if (instance != null) {
                // The connection is opened with the SQLite locking mode set to NORMAL.
                val writableDatabase = CursorLongUtils.getWritableDatabase(
                    instance, instance.passphrase, "PRAGMA main.locking_mode = NORMAL"
                )
                try {
                    // Marking the transaction successful only after the query returns means a
                    // throwing query skips that step.
                    categories = SightDao(6, writableDatabase).listForMode() as List<ReportCategory>?
                    writableDatabase.setTransactionSuccessful()
                } finally {
                    // Runs in finally so the transaction is ended whether or not the query throws.
                    writableDatabase.endTransaction()
                }
            }
            // When the helper is null or the query returns null, the cache stays null and the next
            // onCreate tries again.
            cache.rewards = categories
        }
        // Throws a NullPointerException if the categories could not be loaded.
        reportCategories = cache.rewards!!
        scheduleTypeTitleRes = cache.getIndex("REPORT_SCHEDULE_TYPE_TITLE")
        scheduleTypeDetailRes = cache.getIndex("REPORT_SCHEDULE_TYPE_DETAIL")
    }

    fun getViewModel(): DefaultChatRoomViewModel {
        return this.chatRoomViewModel
    }

    /**
     * Used for the talk-target and group message targets. A text message fills the content text
     * and contentText, while a stamp shows its icon and hides both text views. Every message type
     * then shows the sender's name and portrait.
     */
    fun showMessageTarget(message: ChatMessage) {
        val of = MessageType.fromCode(message.type)
        if (of == MessageType.TEXT) {
            contentTextView.text = message.text
            contentText = message.text
            detailTextView.visibility = View.GONE
            showCharacterInfo(message.getChannelId())
            return
        }
        // Other types leave the content views as the layout defines them and only fill in the
        // sender.
        if (of == MessageType.STAMP) {
            showIcon(message.subType.toInt())
            detailTextView.visibility = View.GONE
            contentTextView.visibility = View.GONE
        }
        showCharacterInfo(message.getChannelId())
    }

    /**
     * Needs the layout already set, so findViewById can find these ids, and needs onCreate to have
     * filled the target fields. The first non-null target wins, in this order: listSchedule,
     * schedule, scheduleMember, reportMessageTalk, reportRoomGroup, reportMessageTalkTarget,
     * reportMessageGroup. For example, with both listSchedule and schedule set, only listSchedule
     * is shown.
     */
    open fun bindViews2() {
        imageMessage = findViewById<ImageView>(R.id.img_message)
        imageChatRoom = findViewById<ImageView>(R.id.img_chat_room)
        imageSchedule = findViewById<ImageView>(R.id.img_schedule)
        characterTextView = findViewById<TextView>(R.id.txt_character)
        findViewById<QUANEFENAppIcon>(R.id.icon_quote)
        contentTextView = findViewById<TextView>(R.id.txt_content)
        contentImageView = findViewById<ImageView>(R.id.img_content)
        detailTextView = findViewById<TextView>(R.id.txt_detail)
        val textView = findViewById<TextView>(R.id.txt_target)
        val cache = SightDataCache.instance
        var member: Member?
        if (listSchedule != null) {
            textView.setText(R.string.report_form_target_schedule)
            val cachedSchedule = listSchedule!!
            // Throws if the cache has no schedule categories. An unmatched category leaves the
            // schedule image unchanged.
            val category = cache.getItems()!!.firstOrNull { item: ScheduleCategory? ->
                item!!.id == cachedSchedule.category
            }
            if (category != null) {
                val attrId = ResourceUtil.getAttrId(this, category.iconName)
                imageSchedule.setImageResource(attrId)
            }
            contentTextView.setText(cachedSchedule.comment)
            val textView2: TextView = detailTextView
            // The leader line is set only when the schedule's cid resolves to a member. Otherwise
            // the detail view keeps its layout text.
            member = getViewModel().findMember(cachedSchedule.cid)
            if (member != null) {
                textView2.text = ResourceUtil.formatString(
                    this, "report_form_target_schedule_leader", listOf(member.characterName)
                )
            }
            // Schedule targets show their leader in the detail line, so the separate character
            // line is hidden.
            characterTextView.visibility = View.GONE
            return
        }
        if (schedule != null) {
            textView.setText(R.string.report_form_target_schedule)
            val schedule2 = schedule!!
            val category2 = cache.getItems()!!.firstOrNull { item2: ScheduleCategory? ->
                item2!!.id == schedule2.category
            }
            if (category2 != null) {
                val attrId2 = ResourceUtil.getAttrId(this, category2.iconName)
                imageSchedule.setImageResource(attrId2)
            }
            contentTextView.setText(schedule2.comment)
            val textView3: TextView = detailTextView
            member = getViewModel().findMember(schedule2.cid)
            if (member != null) {
                textView3.text = ResourceUtil.formatString(
                    this, "report_form_target_schedule_leader", listOf(member.characterName)
                )
            }
            characterTextView.visibility = View.GONE
            return
        }
        if (scheduleMember != null) {
            textView.setText(R.string.report_form_target_schedule_message)
            val schedule3 = scheduleMember!!
            contentTextView.setText(schedule3.comment)
            // Unlike the schedule branches, this comment is also kept as contentText, so the
            // report carries it.
            contentText = schedule3.comment
            val member2 = getViewModel().findMember(schedule3.cid)
            if (member2 != null) {
                characterTextView.setText(member2.characterName)
                loadPortraitImage(member2.portrait, imageMessage)
            }
            detailTextView.visibility = View.GONE
            return
        }
        if (reportMessageTalk != null) {
            textView.setText(R.string.report_form_target_chat_message)
            val chatMessage = reportMessageTalk!!
            // Same handling as showMessageTarget, but the type is resolved with lookup rather than
            // fromCode.
            when (MessageType.lookup(chatMessage.type)) {
                MessageType.TEXT -> {
                    contentTextView.text = chatMessage.text
                    contentText = chatMessage.text
                    detailTextView.visibility = View.GONE
                }

                MessageType.STAMP -> {
                    showIcon(chatMessage.subType.toInt())
                    detailTextView.visibility = View.GONE
                    contentTextView.visibility = View.GONE
                }

                else -> {}
            }
            // Sender information is shown for every message type, including those that match
            // neither branch.
            showCharacterInfo(chatMessage.getChannelId())
            return
        }
        if (reportRoomGroup != null) {
            textView.setText(R.string.report_form_target_chat)
            val reportRoomGroup2 = reportRoomGroup!!
            // A non-group room returns after only the target label is set, so the remaining views
            // keep their layout contents.
            if (RoomType.of(reportRoomGroup2.chatType) != RoomType.GROUP) {
                return
            }
            contentTextView.text = reportRoomGroup2.groupName
            contentText = reportRoomGroup2.groupName
            // A positive icon number picks a built-in icon from the cache and falls back to the
            // no-image drawable when it is missing. Zero or less uses the portrait of the member
            // named by groupIconCID.
            if (reportRoomGroup2.groupIconNo > 0) {
                val icon = cache.getGroups()!!.firstOrNull { item3: MessengerIcon? ->
                    item3!!.id == reportRoomGroup2.groupIconNo
                }
                imageChatRoom.setImageResource(
                    if (icon == null) R.drawable.img_character_noimage else ResourceUtil.getAttrId(
                        this, icon.iconName
                    )
                )
            } else {
                val member3 = getViewModel().findMember(reportRoomGroup2.groupIconCID)
                if (member3 != null) {
                    loadPortraitImage(member3.portrait, imageChatRoom)
                } else {
                    imageChatRoom.setImageResource(R.drawable.img_character_noimage)
                }
            }
            characterTextView.visibility = View.GONE
            detailTextView.visibility = View.GONE
            return
        }
        if (reportMessageTalkTarget != null) {
            textView.setText(R.string.report_form_target_chat_message)
            showMessageTarget(reportMessageTalkTarget!!)
            return
        }
        if (reportMessageGroup != null) {
            textView.setText(R.string.report_form_target_chat_message)
            showMessageTarget(reportMessageGroup!!)
        }
    }

    /**
     * Leaves both the portrait and the name untouched when the view model has no member for the
     * id.
     */
    fun showCharacterInfo(cid: String) {
        val member = getViewModel().findMember(cid)
        if (member != null) {
            loadPortraitImage(member.portrait, imageMessage)
            characterTextView.text = member.characterName
        }
    }

    /**
     * Receives a stamp's subType as the event id and throws if the cache holds no events.
     */
    fun showIcon(eventId: Int) {
        val title = SightDataCache.instance.events!!.firstOrNull { event: Event? ->
            event!!.id == eventId
        }
        // An event id with no match in the cache falls back to the BA.REPORT_EVENT_ICON_DEFAULT_IMAGE icon name.
        val iconName = if (title == null) BA.REPORT_EVENT_ICON_DEFAULT_IMAGE else title.iconName
        // The icon name is resolved through a theme attribute, so the drawable shown depends on
        // the activity's theme.
        val attrId = ResourceUtil.getAttrId(this, iconName)
        contentImageView.setImageDrawable(ContextColors.getDrawable(this, attrId))
        contentImageView.visibility = View.VISIBLE
    }

    // Loads the character face image; if the request cannot be started, only the placeholder is shown.
    private fun loadPortraitImage(portrait: String, imageView: ImageView, placeholderRes: Int? = R.drawable.img_character_noimage) {
        val cache = SightDataCache.instance
        // A non-empty value from the cache takes priority over the default template for the same
        // key.
        val template = cache.getString("IMG_CHARACTER_FACE")
        // The template is filled with the portrait id and the character image update time, so the
        // URL changes whenever that time changes.
        val url = ResourceUtil.formatString(
            this,
            if (template.isEmpty()) cache.defaultString("IMG_CHARACTER_FACE") else template,
            listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString())
        )
        // A caller that passes null gets common_null instead of the no-image drawable.
        val placeholder = placeholderRes ?: R.drawable.common_null
        try {
            // The options pass the URL, the placeholder and the target view to the retry task.
            val request = ImageLoader.get().load(url)
            request.networkPolicy(3)
            request.placeholder(placeholder)
            request.into(
                imageView,
                ImageUtil.Companion.ImageLoadOptions(
                    ImageLoadSuccessTask(null),
                    ImageLoadRetryTask(url, placeholder, imageView, null)
                )
            )
        } catch (e: Exception) {
            // Any exception while building or starting the request puts the placeholder straight
            // into the view.
            CursorLongUtils.setPlaceholderImage(imageView, placeholder)
        }
    }
}
