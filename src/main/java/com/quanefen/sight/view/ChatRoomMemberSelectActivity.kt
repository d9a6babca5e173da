/*
 * Lets the user pick chat members from an address book split into one tab per category, then
 * either adds them to an existing room or starts a new chat. Members passed in at launch are kept
 * apart from the ones checked here, and every tab's fragment reports checks back through the
 * adapter callbacks, which update the selection and call onSelectionChanged. That method keeps the
 * footer's count, icon, colour and button state, and the other tabs' check marks, in step with the
 * selection. The footer button then picks one of three paths depending on whether a room ID was
 * given and how many members are checked.
 */
package com.quanefen.sight.view

import app.adapter.AddressBookAdapter4
import app.listeners.AddressBookPage
import app.listeners.ChatRoomMemberSearchListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.activity.SightDataCache
import app.ui.AddressBookFragment3
import app.model.ChatGroupSelection
import app.ui2.FragmentTabAdapter
import model.AddressBookCategory
import util001.framework.init.BA
import widget.AddressBookViewModel
import widget.ChatListState

class ChatRoomMemberSelectActivity : AddressBookPage(), AddressBookAdapter4.Callbacks {

    private lateinit var footer: Footer

    /**
     * Participant IDs from the launching intent; only reported through isIncluded and never
     * changed by checking.
     */
    private val initialCids = LinkedHashSet<String>()
    /**
     * Insertion order is kept, so first() in the footer handler is the earliest checked member.
     */
    private val selectedCids = LinkedHashSet<String>()
    /**
     * Filled in enum order in onCreate, which is what lets currentTab map a page index straight to
     * a category.
     */
    val tabFragments = LinkedHashMap<AddressBookCategory, Fragment>()

    /** The category of the tab page shown now. */
    val currentTab: AddressBookCategory
        get() = AddressBookCategory.values()[findViewById<ViewPager2>(R.id.view_pager).currentItem]
    /**
     * Null means a new chat is being started; otherwise members are added to this room.
     */
    private var roomId: String? = null
    private val viewModel: ChatListState by viewModels()

    override fun getViewModel(): AddressBookViewModel = viewModel

    var pendingNavigation = false
    private var alertArmed = true

    override fun isIncluded(cid: String): Boolean {
        return initialCids.contains(cid)
    }

    override fun isChecked(cid: String): Boolean {
        return selectedCids.contains(cid)
    }

    /**
     * Reads the same per-section flag in the view model that setGroupChecked writes.
     */
    override fun isHidden(sectionID: String): Boolean {
        return viewModel.isSectionOpen(sectionID)
    }

    override fun isSelectionMode(): Boolean {
        return viewModel.isSelected
    }

    override fun setGroupChecked(senctionID: String, checked: Boolean) {
        viewModel.setSectionOpen(senctionID, checked)
    }

    override fun setChecked(cid: String, checked: Boolean) {
        if (checked) {
            selectedCids.add(cid)
        } else {
            selectedCids.remove(cid)
        }
    }

    override fun onSelectionChanged() {
        // Refresh the lists of all tabs except the current one
        for ((key, value2) in tabFragments) {
            if (key == currentFilter) continue
            // Pages that are not address book lists are skipped.
            val fragment = value2 as? AddressBookFragment3 ?: continue
            val adapter = fragment.adapter
            if (adapter != null) {
                // Check states are rebuilt before redrawing so the other tabs show members checked
                // on the current one.
                adapter.refreshCheckStates(null)
                fragment.adapter?.notifyDataSetChanged()
            }
        }
        val count = selectedCids.size
        val footer = this.footer
        footer.setIconVisibility(if (selectedCids.isEmpty()) View.GONE else View.VISIBLE)

        footer.setTextVisibility(if (selectedCids.isEmpty()) View.GONE else View.VISIBLE)

        // Upper limit on the selection, read again for the text colour and the toast.
        val maxCount = SightDataCache.getIndex(BA.da)
        // The button is enabled only for 1 to maxCount members; with a limit of 5, a count of 6
        // disables it.
        footer.setButtonEnabled(count > 0 && count <= maxCount)
        if (selectedCids.isNotEmpty()) {
            // A single member without an existing room opens a one-to-one talk
            if (count != 1 || roomId != null) {
                footer.showIconText(R.string.ICON_app_group, ResourceHelper.getColor(this, BA.ICON_BASE_COLOR))
            } else {
                footer.showIconText(R.string.ICON_app_talk, ResourceHelper.getColor(this, BA.ICON_SUB_COLOR))
            }
            footer.setText(count.toString())

            footer.setTextColor(
                ResourceHelper.getColor(
                    this,
                    if (count > SightDataCache.getIndex(BA.da)) BA.TEXT_ALERT_COLOR else BA.TEXT_BASE_COLOR
                )
            )
            // The toast fires once each time the limit is crossed: with a limit of 5, going 5→6
            // shows it, 6→7 does not, and dropping back to 5 or to empty re-arms it.
            if (count > SightDataCache.getIndex(BA.da)) {
                if (alertArmed) {
                    ToastUtil.showToast(
                        0,
                        ResourceHelper.formatString(
                            this,
                            "alert_chat_member_over",
                            null
                        )
                    )
                    alertArmed = false
                }
            } else {
                alertArmed = true
            }
        } else {
            alertArmed = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The superclass may have finished the activity already, so no setup is done.
        if (isFinishing) {
            return
        }
        roomId = intent.getStringExtra("RID")
        viewModel.isSelected = intent.getBooleanExtra("MEMBER_EDITING", false)
        val stringArrayListExtra: ArrayList<String>? = intent.getStringArrayListExtra("PARTICIPANT_IDS")
        if (stringArrayListExtra != null) {
            initialCids.addAll(stringArrayListExtra)
        }
        val serializableExtra =
            intent.getSerializableExtra("ICON") as? ChatGroupSelection
        setContentView(R.layout.activity_chat_room_member_select)

        val viewPager: ViewPager2 =
            findViewById(R.id.view_pager)
        val fragmentTabAdapter = FragmentTabAdapter(this)
        // Keeps up to four pages on each side alive, so their adapters still exist when
        // onSelectionChanged refreshes them.
        viewPager.offscreenPageLimit = 4
        tabFragments.clear()
        // Fragments are added in enum order; the pager index therefore equals the category ordinal
        // used by currentTab.
        for (tabType in AddressBookCategory.values()) {
            val addressBookFragment3 = AddressBookFragment3()
            addressBookFragment3.category = tabType
            // Each fragment reports checks to this activity through AddressBookAdapter4.Callbacks.
            addressBookFragment3.listener = this
            tabFragments[tabType] = addressBookFragment3
            fragmentTabAdapter.addFragment(addressBookFragment3, tabType.id.toString())
        }
        previousButton.setOnClickListener { finish() }

        viewPager.setAdapter(fragmentTabAdapter)
        setupTabs(viewPager)
        this.footer = findViewById<View>(R.id.footer) as Footer
        this.footer.setInfoVisibility(View.VISIBLE)
        this.footer.setButtonLabel(
            if (roomId == null)
                R.string.m021_button_choose
            else R.string.m046_button_choose
        )
        // The selection is still empty at this point, so the button starts disabled.
        this.footer.setButtonEnabled(selectedCids.isNotEmpty() && selectedCids.size <= SightDataCache.getIndex(BA.da))
        this.footer.setButtonOnClickListener {
            val rid = roomId
            // With a room, all selected members are added. Without one, a single selection opens
            // a talk, and several go on to the new group's settings.
            if (rid != null) {
                addMembersToRoom(rid, selectedCids.toList())
            } else if (selectedCids.size == 1) {
                openTalkRoom(selectedCids.first())
            } else {
                openGroupSettings(ArrayList(selectedCids))
            }
        }
        // When a new chat is opened with exactly one participant, that member is preselected. This
        // must come after footer is assigned, because onSelectionChanged reads the lateinit field.
        if (roomId == null && initialCids.size == 1) {
            selectedCids.addAll(initialCids)
            onSelectionChanged()
        }
        viewModel.loadAddressBook(true)
        setTitleText(
            if (roomId == null)
                R.string.m021_title
            else R.string.m046_title
        )

        val chatRoomMemberSearchListener = ChatRoomMemberSearchListener(this)
        // Hint and title wording depend on whether members are being added to a room or a new chat
        // is being made.
        val hintText: String = if (roomId == null)
            getString(R.string.m021_search_form_guide)
        else
            getString(R.string.m046_search_form_guide)

        searchQueryListener =
            (chatRoomMemberSearchListener)
        searchHint = hintText
        searchEnabled = true

        // The selection may change on the screen that returns a result, so the footer and other
        // tabs are refreshed here.
        // A group created on the settings screen closes this screen too.
        registerResultCallback { data ->
            if (data?.getBooleanExtra("FINISH_PREV_ACTIVITY", false) == true) finish() else onSelectionChanged()
        }
    }

    /** The new group's settings screen, with the members picked here. */
    fun openGroupSettings(cids: ArrayList<String>) {
        // Launched through activityResultLauncher so that the result callback registered in
        // onCreate runs on return; if the launcher is null, nothing is launched.
        val intent = Intent(this, ChatGroupSettingsActivity::class.java)
        intent.putExtra("PARTICIPANT_IDS", cids)
        activityResultLauncher?.launch(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    override fun showSearchBar(searchView: SearchView) {

        super.showSearchBar(searchView)
        viewModel.isSearchEnabled = (true)
    }

    override fun hideSearchBar(searchView: SearchView) {

        super.hideSearchBar(searchView)

        // Search text is cleared so that closing the bar does not leave the lists filtered.
        viewModel.isSearchEnabled = (false)
        viewModel.searchText = ("")
    }

    fun openTalkRoom(cid: String) {
        notifyStatus(-1, true)
        // Each callback dismisses the progress dialog before doing anything else.
        viewModel.createNewTalkRoom(cid, { rid: String ->
            pendingNavigation = false
            dismissProgressDialog()
            val intent = Intent(
                this,
                FirestoreTalkRoomActivity::class.java
            )
            intent.putExtra("RID", rid)
            startActivity(intent)
            // This screen is replaced by the talk room, so going back skips it.
            finish()
            overrideBackTransition(R.anim.slide_from_right, R.anim.hold)
        }, { e: Throwable ->
            dismissProgressDialog()
            // The failure handler is given the member ID so it can act on the same member again.
            showThrowable(
                e,
                ChatRoomDismissCallback(this, cid)
            )
        })
    }

    fun addMembersToRoom(rid: String, addCids: List<String>) {
        notifyStatus(-1, true)
        // On success the screen simply closes. On failure the handler gets the room and the same
        // member list.
        viewModel.addParticipantsToRoom(rid, addCids, {
            dismissProgressDialog()
            finish()
            overrideBackTransition(R.anim.hold, R.anim.slide_to_right)
        }, { e: Throwable ->
            dismissProgressDialog()
            showThrowable(
                e,
                ChatRoomMemberConfirmCallback(this, rid, addCids)
            )
        })
    }

    override fun finish() {
        // Every exit, including the back button, returns RESULT_OK with this extra to the caller.
        setResult(RESULT_OK, Intent().putExtra(BA.jA, BA.na))
        super.finish()
    }
}
