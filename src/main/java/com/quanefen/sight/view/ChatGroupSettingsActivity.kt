/*
 * Edits the name and icon of a chat group room, either an existing room given by the "RID" extra
 * or a new one built from the "PARTICIPANT_IDS" extra, optionally for a schedule. onCreate reads
 * the extras, pre-fills the name for new rooms, then passes roomId and participantIds to
 * GroupRoomController.load. The ScheduleView overrides below then set the icon, the participant
 * list and the footer button. currentIcon is the state they share: showIcon, the load callbacks
 * and showParticipants replace it, createGroup saves it, and finish returns it. showIcon renders a
 * character icon through setTitle or a preset icon through setSelectedDay, and both rebind the
 * icon selector's click.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AddressBookAdapter5
import app.activity.SightDataCache
import controller.GroupRoomController
import app.data.ListRowProfile
import app.dto.AddressBookCharacter2
import sound.CharacterDetail
import image.ImageLoadRetryTask as ImageErrorHandler
import image.ImageLoadSuccessTask as ImageLoadedHandler
import address.book.ImageUtil
import imageloader.ImageLoader
import app.ui2.CharacterPopupMenu
import app.model.ChatGroupSelection
import model.ChatRoomIcon
import app.sight.repository.ScheduleView
import app.listeners.AddressBookPage
import screen.GroupCreateClickListener
import app.listeners.ActionClickListener4 as GroupUpdateClickListener
import app.ui.CharacterActions
import widget.AddressBookViewModel
import widget.AddressBookViewModel as BaseViewModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import kotlin.math.abs
import unnamed.ClickHandler as ButtonClickDispatcher
import unnamed.ClickDispatcher
import util001.framework.init.BA

/**
 * Serves as the ScheduleView that GroupRoomController reports back to, and as the item listener of
 * the participant list adapter.
 */
class ChatGroupSettingsActivity : AddressBookPage(),
    ScheduleView,
    AddressBookAdapter5.OnItemActionListener
{
    private lateinit var selectorIcon: LinearLayout
    lateinit var inputName: TextInput
    // Initialized only when roomId is null and participantIds is not null, so showParticipants
    // must run only in that case.
    private lateinit var recyclerView: RecyclerView
    private lateinit var footer: Footer
    // Has the same precondition as recyclerView, since showParticipants calls setItems on it.
    private lateinit var chatGroupParticipantListAdapter: AddressBookAdapter5
    // Created in onCreate and needed by createGroup, so createGroup must not run before onCreate
    // has reached that point.
    lateinit var groupCreator: GroupRoomController
    @get:JvmName("viewModelProperty")
    private val viewModel: AddressBookViewModel by viewModels()
    private var roomId: String? = null
    private var participantIds: ArrayList<String>? = null
    private var groupInfo: ChatGroupSelection? = null
    private var scheduleName: String? = null

    // This placeholder holds until a load callback sets a real cid or preset number; the icon
    // picked on the icon screen replaces it, and it is what the group is saved with.
    var currentIcon: ChatRoomIcon =
        ChatRoomIcon("", DEFAULT_FLAG)
    // Each load callback sets it to the same value as currentIcon, and showIcon leaves it
    // unchanged. It is passed to the icon screen next to the current pick.
    var originalIcon: ChatRoomIcon =
        ChatRoomIcon("", DEFAULT_FLAG)

    // Records where the last ACTION_DOWN landed, so dispatchTouchEvent can tell a tap from a drag
    // when the finger lifts.
    private var touchDownX = 0f
    private var touchDownY = 0f
    // Only contactGroupResult sets it to true, and it does so before calling finish, so the result
    // intent carries true only after a room was opened.
    var finishPrevActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after super.onCreate, returning here skips the
        // layout and the controller load.
        if (isFinishing) return
        setContentView(R.layout.activity_chat_group_settings)

        // intent params
        roomId = intent.getStringExtra("RID")
        participantIds = intent.getStringArrayListExtra("PARTICIPANT_IDS")
        // May be null. When present, its name has priority over the default name here, and
        // hideCalendar takes the initial icon from it.
        groupInfo = intent.getSerializableExtra(BA.EXTRA_GROUP_INFO) as ChatGroupSelection?
        scheduleName = intent.getStringExtra("SCHEDULE_NAME")

        selectorIcon = findViewById(R.id.selector_icon)

        inputName = findViewById<TextInput>(R.id.txt_input_name).apply {
            setHint(R.string.m022_group_name_label)
        }
        // The same limit also decides below whether the formatted schedule name is too long.
        val maxLength = SightDataCache.getIndex(BA.GROUP_NAME_MAX_LENGTH)
        inputName.setMaxLength(maxLength)

        // participant list only for a new room built from participant ids
        if (roomId == null && participantIds != null) {
            recyclerView = findViewById<RecyclerView>(R.id.recycler_participant_list).apply {
                layoutManager = LinearLayoutManager(this@ChatGroupSettingsActivity)
                chatGroupParticipantListAdapter =
                    AddressBookAdapter5(
                        this@ChatGroupSettingsActivity,
                        this@ChatGroupSettingsActivity
                    )
                adapter = chatGroupParticipantListAdapter
            }
            // participant count header
            findViewById<GroupSectionHeader>(R.id.header_participant_list).apply {
                // The raw string is replaced at once by the formatted count. For example, three
                // participant ids give "3" as the format argument. The !! holds because the branch
                // already checked participantIds for null.
                setText(getString(R.string.m022_group_count))
                setText(
                    ResourceUtil.ResourceHelper.formatString(
                        this@ChatGroupSettingsActivity,
                        "m022_group_count",
                        listOf(participantIds!!.size.toString())
                    )
                )
            }
        } else {
            // hide participant list
            findViewById<RelativeLayout>(R.id.view_participant_list).visibility = View.GONE
        }

        // Only new rooms get a name here. An existing room gets its name from onScheduleReceived.
        if (roomId == null) {
            if (scheduleName == null) {
                // The default uses the profile name only up to the first match of the separator
                // regex, or the whole name if there is no match.
                inputName.setText(
                    groupInfo?.name ?: ResourceUtil.ResourceHelper.formatString(
                        this,
                        "format_group_name_default",
                        listOf(
                            (applicationContext as SightApplication).getProfile()!!.name
                                .split(BA.NAME_SEPARATOR.toRegex())[0]
                        )
                    )
                )
            } else {
                // fall back to the plain schedule name when the formatted one is too long
                val gameDate = ResourceUtil.ResourceHelper.formatString(
                    this,
                    "format_group_name_for_schedule",
                    listOf(scheduleName!!)
                )
                // For example, with maxLength 20 and a formatted name of 25 characters, the plain
                // scheduleName is set instead.
                inputName.setText(
                    groupInfo?.name ?: if (gameDate.length > maxLength) {
                        scheduleName
                    } else {
                        gameDate
                    }
                )
            }

        }
        footer = findViewById(R.id.footer)

        // A schedule-based group gets its own title, and the same check picks the footer labels
        // later.
        val title = if (scheduleName == null) {
            R.string.m022_title
        } else {
            R.string.s029_title
        }
        setTitleText(title)

        registerResultCallback(com.google.firebase.firestore.b_2(this, 6))

        groupCreator = GroupRoomController(this)
        // Either argument may be null. The outcome comes back through onScheduleReceived,
        // hideCalendar, showEvents, showCalendar or contactGroupResult.
        groupCreator.load(roomId, participantIds)
    }

    // Shows an existing room. Both icons start equal to the stored one, so the icon screen opens
    // with nothing changed. Without a schedule the footer becomes an alert-styled done button, and
    // with one it becomes a primary create button.
    override fun onScheduleReceived(detail: CharacterDetail) {
        val iconNo = detail.group.groupIconNo
        currentIcon = ChatRoomIcon(detail.group.groupIconCID, iconNo)
        originalIcon = ChatRoomIcon(detail.group.groupIconCID, iconNo)
        // The local name shadows the property, but it looks up the same view id.
        val inputName = findViewById<TextInput>(R.id.txt_input_name)
        inputName.setText(detail.group.groupName)

        if (scheduleName == null) {
            footer.setButtonLabel(R.string.common_button_done)
            footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        } else {
            footer.setButtonLabel(R.string.s029_button_create)
            footer.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        }
        footer.setButtonOnClickListener(GroupUpdateClickListener(0, inputName, this, detail))
        // The group's icon shows, and a tap on it opens the icon screen.
        showIcon(currentIcon)
    }

    // Despite its name, fills the icon slot with a character's face and name. An unknown cid
    // leaves the name empty and shows the fixed drawable. A blocked or blacklisted character gets
    // the mask text and no portrait, so it also falls to the fixed drawable.
    override fun setTitle(cid: String) {
        val imageView = findViewById<ImageView>(R.id.img_icon)
        val textView = findViewById<TextView>(R.id.txt_icon)


        var portrait = ""
        var characterName = ""

        val entry: AddressBookCharacter2? =
            viewModel.findCharacters(listOf(cid)).firstOrNull()


        if (entry != null) {
            characterName = if (entry.isBlockedOrBlackList()) {
                ResourceUtil.ResourceHelper.formatString(this, "common_mask_character", null)
            } else {
                entry.characterName
            }
            portrait = if (entry.isBlockedOrBlackList()) "" else entry.portrait
        }
        textView.text = characterName

        if (portrait.isNotEmpty()) {
            // A game-specific template is used first, and the generic one is used when the game
            // string is empty.
            val avatarId = SightDataCache.getGameString("IMG_CHARACTER_FACE")
                .ifEmpty { SightDataCache.getString("IMG_CHARACTER_FACE") }

            // The template receives the portrait and the image updated time, so the URL changes
            // whenever that time changes.
            val url = ResourceUtil.ResourceHelper.formatString(
                this, avatarId, listOf(
                    portrait,
                    SettingUtil.getCharacterImageUpdatedTime().toString()
                )
            )
            // placeholder drawable, common_null when none is given
            val placeholderRes: Int? = 2131231498
            val fallbackRes = placeholderRes ?: R.drawable.common_null
            // Exceptions from the loader are caught here, so setTitle still reaches the selector
            // listener below.
            try {
                val request = ImageLoader.get().load(url)
                request.setFlags(3)
                request.setPlaceholder(fallbackRes)
                request.into(
                    imageView,
                    ImageUtil.Companion.ImageLoadOptions(
                        ImageLoadedHandler(null),
                        ImageErrorHandler(url, fallbackRes, imageView, null)
                    )
                )
            } catch (e: Exception) {
                if (imageView != null) {
                    android.support.v4.media.session.a_2.s(imageView, fallbackRes)
                }
            }
        } else {
            // With no portrait, the same drawable as the placeholder is shown.
            imageView.setImageResource(2131231498)
        }

        // The listener is replaced on every call, so it always carries the character shown now.
        selectorIcon.setOnClickListener {
            openIconSettings(
                ListRowProfile(
                    id = cid,
                    name = characterName,
                    portrait = portrait
                )
            )
        }
    }

    // The icon screen receives the current pick, the original icon and the profile of the
    // character shown. If activityResultLauncher is null, nothing launches, but the slide
    // transition is still applied.
    fun openIconSettings(profile: ListRowProfile?) {
        activityResultLauncher?.launch(Intent(this, ChatRoomIconSettingActivity::class.java).apply {
            putExtra(BA.EXTRA_CURRENT_ICON, currentIcon)
            putExtra(BA.EXTRA_ORIGINAL_ICON, originalIcon)
            putExtra(BA.EXTRA_PROFILE, profile)
        })
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    /** The icon picked on the icon screen: shown, and kept for the group. */
    fun showIcon(icon: ChatRoomIcon) {
        currentIcon = icon
        // For example, ChatRoomIcon("", 3) goes to setSelectedDay(3), and ChatRoomIcon("abc", 0)
        // goes to setTitle("abc").
        if (icon.cid.isNotEmpty()) setTitle(icon.cid) else setSelectedDay(icon.no)
    }

    // Opens the created or updated room by rid, then closes this screen with finishPrevActivity
    // already true.
    override fun contactGroupResult(rid: String) {
        startActivity(
            Intent(
                this,
                FirestoreGroupRoomActivity::class.java
            ).apply { putExtra("RID", rid) })

        finishPrevActivity = true
        finish()
        overrideBackTransition(R.anim.slide_from_right, R.anim.hold)
    }

    // Closes the screen with the reverse slide. finish still returns the typed name and
    // currentIcon.
    override fun showCalendar() {
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_right)
    }

    // Sets up a new room without a participant fetch. A character icon from groupInfo comes first,
    // then a preset number above zero, and otherwise the user's own character. If groupInfo has an
    // empty cid and a number of zero or less, neither branch runs and the placeholder icons stay.
    override fun hideCalendar() {
        showContent()
        // get chat group info selection
        if (groupInfo != null) {
            if (groupInfo!!.icon.cid.isNotEmpty()) {
                // icon of a character
                setTitle(groupInfo!!.icon.cid)
                currentIcon = ChatRoomIcon(
                    groupInfo!!.icon.cid,
                    DEFAULT_FLAG
                )
                originalIcon = ChatRoomIcon(
                    groupInfo!!.icon.cid,
                    DEFAULT_FLAG
                )
            } else if (groupInfo!!.icon.no > 0) {
                // preset icon
                val iconNo = groupInfo!!.icon.no!!
                setSelectedDay(iconNo)
                currentIcon = ChatRoomIcon(
                    "",
                    iconNo
                )
                originalIcon = ChatRoomIcon(
                    "",
                    iconNo
                )
            }
        } else {
            // own character icon
            val cid = (applicationContext as SightApplication).getProfile()!!.characterId!!
            setTitle(cid)
            currentIcon = ChatRoomIcon(
                cid,
                DEFAULT_FLAG
            )
            originalIcon = ChatRoomIcon(
                cid,
                DEFAULT_FLAG
            )
        }
        footer.setButtonLabel(
            if (scheduleName == null) {
                R.string.common_button_done
            } else {
                R.string.s029_button_create
            }
        )

        footer.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        footer.setButtonOnClickListener(ButtonClickDispatcher(this, 9))

    }

    // Fetches the characters for the requested ids. On success, showParticipants builds the list
    // and the create button.
    override fun showEvents(cids: List<String>) {
        // If the fetch fails, an empty list is shown, but creating still uses the requested
        // participant ids.
        viewModel.fetchCharacters(
            cids,
            { showParticipants(it) },
            { e: Throwable ->
                showParticipants(emptyList())
                footer.setButtonOnClickListener(
                    GroupCreateClickListener(0, inputName, this@ChatGroupSettingsActivity, ArrayList(cids))
                )
            }
        )
    }

    // The ids passed to create are rebuilt from the fetched records, so only characters the fetch
    // returned become members. The icon is reset to the user's own character, which replaces any
    // earlier pick.
    fun showParticipants(participants: List<AddressBookCharacter2>) {
        chatGroupParticipantListAdapter.setItems(participants)
        val inputName = findViewById<TextInput>(R.id.txt_input_name)
        val participantIds = ArrayList<String>()
        for (record in participants) {
            participantIds.add(record.cid)
        }
        val cid = (applicationContext as SightApplication).getProfile()!!.characterId!!
        setTitle(cid)
        currentIcon = ChatRoomIcon(cid, DEFAULT_FLAG)
        originalIcon = ChatRoomIcon(cid, DEFAULT_FLAG)

        footer.setButtonLabel(R.string.m022_button_create)
        footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        footer.setButtonOnClickListener(GroupCreateClickListener(0, inputName, this, participantIds))
    }

    /** Creates the new group room with the entered name, the chosen members and the icon shown. */
    fun createGroup(name: String, participantIds: List<String>) =
        groupCreator.createGroup(name, participantIds, currentIcon)

    // Looks up the preset whose id equals iconNo in the cached group list. With no match, the
    // views keep their old content, but the selector listener is still replaced. getGroups()!!
    // throws if the cache holds no list.
    override fun setSelectedDay(iconNo: Int) {
        val imageView = findViewById<ImageView>(R.id.img_icon)
        val textView = findViewById<TextView>(R.id.txt_icon)

        val icon = SightDataCache.getGroups()!!.firstOrNull { it.id == iconNo }

        icon?.let {
            val resId = ResourceUtil.ResourceHelper.getAttrId(this, it.iconName)
            imageView.setImageResource(resId)
            textView.text = ResourceUtil.ResourceHelper.formatString(this, it.text, null)
        }
        selectorIcon.setOnClickListener(ClickDispatcher(this, 10))
    }

    override fun onItemClick(character: AddressBookCharacter2) {
        CharacterActions.show(character)
    }

    // Every event still goes to super. The only extra step is clearing the name field's focus on a
    // short tap.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                return super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                // For example, a down at (100, 200) and an up at (105, 207) gives deltas of 5 and
                // 7, both under 10, so focus is cleared. An up at (100, 230) gives a deltaY of 30,
                // which counts as a scroll, so focus stays.
                val deltaX = abs(event.x - touchDownX)
                val deltaY = abs(event.y - touchDownY)
                val threshold = 10f

                // Only clear focus if it's NOT a drag (scroll)
                if (deltaX < threshold && deltaY < threshold) {
                    inputName.clearFocusOnOutsideTouch(event)
                }

                return super.dispatchTouchEvent(event)
            }
        }
        return super.dispatchTouchEvent(event)
    }



    // Adds nothing to the participant popup menu, so the menu stays as the adapter built it.
    override fun onItemMenuShow(menu: CharacterPopupMenu, character: AddressBookCharacter2) {

    }

    // Every way out of this screen goes through here, including back and showCalendar. The result
    // is always RESULT_OK (-1) and carries the typed name with the icon picked (currentIcon), plus
    // the FINISH_PREV_ACTIVITY flag.
    override fun finish() {
        val data = Intent()
        data.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        // The name is read at closing time, so the result holds whatever is typed, even if it was
        // never saved.
        val name: String = inputName.getText()
        val chatGroupSelection = ChatGroupSelection(name, currentIcon, 0)
        data.putExtra(BA.EXTRA_GROUP_INFO, chatGroupSelection)
        setResult(RESULT_OK, data)
        super.finish()
    }

    // Returns the same by-viewModels instance that setTitle and showEvents use, so the base class
    // and this screen share one view model.
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    companion object {
        /**
         * Used as the icon number whenever the icon is a character, and as the number in the
         * initial placeholder icons.
         */
        private const val DEFAULT_FLAG = 0
    }

}
