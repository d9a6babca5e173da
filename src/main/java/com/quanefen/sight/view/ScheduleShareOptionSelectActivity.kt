/*
 * Lets the user choose where a schedule is shared: an existing one-to-one talk room, a new talk
 * with the single invitee, or a group room, all shown in an expandable list. onCreate reads the
 * schedule name, invited member IDs and current selection from the intent and creates the adapter.
 * It then builds the list at once or after the view model fetches room members. Choosing an option
 * stores it in shareOptionParams and finishes, and finish hands that selection back to the caller.
 */
package com.quanefen.sight.view

import app.adapter.ShareOptionAdapter
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.widget.ExpandableListView
import androidx.activity.viewModels
import app.ui.callback.ListenerDispatcher
import app.model.RoomType
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.DownloadSlot
import app.data.ItemGroup
import app.data.ItemRef
import app.data.ListItem
import app.dto.AddressBookCharacter2
import app.character.CharacterRepository
import app.listeners.AddressBookPage
import app.listeners.GroupClickHandler
import app.resources.attrs.AppContainer
import util001.framework.init.BA
import widget.AddressBookViewModel
import viewmodel.ScheduleShareViewModel

class ScheduleShareOptionSelectActivity : AddressBookPage(), ShareOptionAdapter.ShareOptionListener {
    companion object {
        /** The default code that the Java listeners read. */
        const val defaultGroupIndex = 0
    }

    private var shareOptionList: ExpandableListView? = null
    private var adapter: ShareOptionAdapter? = null
    /**
     * Current selection: taken from the intent or a new DownloadSlot, replaced by
     * onSelectionChanged, and read by both onDoneClicked and finish.
     */
    var shareOptionParams: DownloadSlot? = null
    private var scheduleName: String = ""
    private var invitedMemberIds: List<String> = emptyList()

    private val viewModel: ScheduleShareViewModel by viewModels()

    override fun getViewModel(): AddressBookViewModel { return viewModel }

    /**
     * Passes the selection's detail and the schedule name on to ChatGroupSettingsActivity through
     * activityResultLauncher.
     */
    override fun onDoneClicked() {
        val nextActivity = Intent(this, ChatGroupSettingsActivity::class.java)
        nextActivity.putExtra(BA.ea, shareOptionParams?.detail)
        nextActivity.putExtra("SCHEDULE_NAME", scheduleName)

        activityResultLauncher.launch(nextActivity)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun getChatRoomIcon(cid: String): AddressBookCharacter2? {
        return viewModel.findMember(cid)
    }

    override fun onSelectionChanged(params: DownloadSlot) {
        // Must be set before finish(), because finish copies shareOptionParams into the result
        // intent.
        shareOptionParams = params
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * Any call to finish returns RESULT_OK with the current selection, so if nothing was chosen
     * the caller gets back the params it sent in.
     */
    override fun finish() {
        val nextActivity = a_2.g(BA.jA, "ScheduleShareOptionSelectActivity")
        nextActivity.putExtra("SHARE_OPTION_PARAMS", shareOptionParams)
        setResult(RESULT_OK, nextActivity)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class is already finishing, the intent is not read and no layout is set.
        if (isFinishing) return

        scheduleName = intent.getStringExtra("SCHEDULE_NAME").orEmpty()
        invitedMemberIds = intent.getStringArrayListExtra("INVITED_MEMBER_IDS") ?: emptyList()
        // A missing extra becomes an empty DownloadSlot, so the let below always creates the
        // adapter.
        shareOptionParams = intent.getSerializableExtra("SHARE_OPTION_PARAMS") as DownloadSlot?
            ?: DownloadSlot()
        val openedShareOption = intent.getBooleanExtra("OPENED_SHARE_OPTION", false)

        setContentView(R.layout.activity_schedule_share_option_select)

        shareOptionList = findViewById(R.id.expandable_share_option_list)

        shareOptionParams?.let {
            adapter = ShareOptionAdapter(this, this, invitedMemberIds.size , it)
        }
        shareOptionList?.setAdapter(adapter)

        setTitleText(R.string.s027_title)

        registerResultCallback(ListenerDispatcher(this, 14))

        // When OPENED_SHARE_OPTION is false, the list is built only in the callback after room
        // members are fetched.
        if (!openedShareOption) {
            viewModel.fetchRoomMembersAndDo { buildShareOptions() }
        } else {
            buildShareOptions()
        }
    }

    fun buildShareOptions() {
        val allTalkAndGroups = CharacterRepository().fetchAll()
        val talkWith = invitedMemberIds

        val groups = mutableListOf<ItemGroup>()
        groups.clear()

        // Section 0 always holds exactly one ListItem(3) entry.
        groups.add(ItemGroup().apply {
            entries.add(ListItem(
                3
            ))
        })

        // Exactly one invitee gets the talk header; zero or several get the group header.
        if (talkWith.size == 1) {
            groups.add(ItemGroup(1, getString(R.string.s027_header_talk)))
        }
        else {
            groups.add(ItemGroup(1, getString(R.string.s027_header_group)))
        }

        if (talkWith.size == 1) {
            groups.add(ItemGroup(2, getString(R.string.s027_header_all_match)))
        }
        else {
            groups.add(ItemGroup(2, getString(R.string.s027_header_part_match)))
        }

        // Several invitees give section 1 a ListItem(5) entry ahead of the fully matching groups.
        // Zero invitees leave it with no fixed entry.
        if (talkWith.size > 1) {
            groups[1].entries.add(ListItem(5))
        }
        else if (talkWith.size == 1) {
            val firstMember = talkWith[0]

            // Reuse an existing one-to-one talk room with the member if there is one
            val talkRoomCandidate = allTalkAndGroups.firstOrNull { it.room.chatType != RoomType.GROUP.raw && it.room.talkMemberCID == firstMember }
            // A matching talk room becomes ItemRef(rid, 1, 1); otherwise the entry carries the
            // member ID itself.
            groups[1].entries.add(talkRoomCandidate?.let {
                ListItem(ItemRef(it.room.rid, 1, 1))
            } ?: ListItem(firstMember))
        }

        for (room in allTalkAndGroups) {
            // Only group rooms are counted toward overlap; all other room types are skipped.
            if (room.room.chatType != RoomType.GROUP.raw) continue

            val overlap = AppContainer.countSharedMembers(room, talkWith)

            // With 3 invitees, a group sharing all 3 goes to section 1 and one sharing 2 goes to
            // section 2. With one invitee, every matching group goes to section 2. limit is the
            // group's member count minus one.
            if (overlap > 0) {
                // Groups containing every selected member go to the first section, partial matches to the second
                groups[if (talkWith.size > 1 && overlap == talkWith.size) 1 else 2]
                    .entries
                    .add(
                        ListItem(
                            ItemRef(
                                rid = room.room.rid,
                                count = overlap,
                                limit = room.room.groupMemberCounts - 1
                            )
                        )
                    )
            }
        }

        adapter?.groups = groups
        adapter?.notifyDataSetChanged()

        // Every section is expanded after the data changes, so all options appear open.
        adapter?.let {
            for (i in 0 until it.groupCount) {
                shareOptionList?.expandGroup(i)
            }
            shareOptionList?.setOnGroupClickListener(GroupClickHandler(1))
        }

        // Shows the content only after the sections have been filled in.
        showContent()
    }
}
