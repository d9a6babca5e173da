/*
 * Shows the members of one chat room as a sorted list and handles taps on them. onCreate reads the
 * room id and icon from the intent, sets up the list and action bar, registers the result
 * launcher, and asks ChatMembersPresenter to fetch members. setTags, the TagEditView callback,
 * receives member cids, starts the view model load and observes its LiveData to fill the adapter,
 * header icon and title. Row callbacks open character actions, a popup menu or a dialog, each
 * passing a numeric code to a dispatcher. finish() always returns RESULT_OK tagged with this
 * class's simple name.
 */
package com.quanefen.sight.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AddressBookAdapter
import app.dto.AddressBookCharacter2
import app.listeners.AddressBookPage
import app.listeners.ResultCallback
import model.ChatRoomIcon as IconModel
import app.schedule.ChatMembersPresenter
import app.sight.repository.TagEditView
import app.activity.SightDataCache
import app.ui.CharacterActions
import app.ui.listeners.OnClickDispatcher
import app.ui2.CharacterPopupMenu
import app.ui2.DialogView
import address.book.CharacterViews
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.SightBaseActivity.ResultCallback as ResultListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import handler.ResultDispatcher
import permissions.StartActivityContract
import ui.listener.ActionDispatcher
import unnamed.ActionClickListener
import unnamed.ClickDispatcher
import util001.framework.init.BA
import widget.AddressBookViewModel
import widget.MemberListViewModel
import java.util.Collections

class FirestoreChatMemberListActivity : AddressBookPage(), TagEditView, AddressBookAdapter.Listener2 {
    /**
     * Set in onCreate from the "RID" intent extra and passed to the presenter.
     */
    lateinit var rid: String
    var icon: IconModel? = null
    private lateinit var myCid: String

    /** マスターのCID */
    private val master: String = ""

    private lateinit var adapter: AddressBookAdapter

    private lateinit var recyclerView: RecyclerView

    lateinit var participantLoader: ChatMembersPresenter
    private val emptyLists = emptyList<String>()

    /**
     * Returns the member-list view model typed as its AddressBookViewModel base. The lazy delegate
     * below creates it on first access.
     */
    override fun getViewModel(): AddressBookViewModel = viewModel

    /**
     * Created through viewModels(), so it is scoped to this activity and kept across configuration
     * changes.
     */
    private val viewModel: MemberListViewModel by viewModels()

    companion object {
        const val NO_RESULT = 0
    }

    /**
     * The dialog title is a masked placeholder for blocked or blacklisted characters and the real
     * name for everyone else.
     */
    override fun onKicked(characterDto: AddressBookCharacter2) {
        val briefProfile = SightDataCache.findEntryByName(BA.memberDialogKey)
        val dialogContent = mutableMapOf<String, List<String>>().apply {
            put("Title",
                listOf(
                    if (characterDto.isBlockedOrBlackList()) {
                        ResourceUtil.ResourceHelper.formatString(
                            this@FirestoreChatMemberListActivity,
                            "common_mask_character", null)
                    } else {
                        characterDto.characterName
                    }
                )
            )
        }
        DialogView(this, briefProfile, dialogContent).apply {
            mainClickListener =
                OnClickDispatcher(
                    5,
                    this@FirestoreChatMemberListActivity,
                    characterDto
                )
        }.show()
    }

    public override fun registerResultCallback(callback: ResultListener) {
        // The ActivityResult API needs registration before the activity is started, which is why
        // onCreate calls this method.
        activityResultLauncher = registerForActivityResult(
            StartActivityContract(), ResultCallback(callback, 0))
    }

    override fun onItemClick(characterDto: AddressBookCharacter2) {
        // Rows whose name equals the localized unknown-name placeholder do nothing when tapped.
        if (characterDto.characterName == ResourceUtil.ResourceHelper.formatString(this, "format_name_unknown", null)) {
            return
        }
        CharacterActions.show(characterDto)
    }

    override fun onItemMenu(menu: CharacterPopupMenu, characterDto: AddressBookCharacter2) {
        // No popup menu is shown for the user's own character.
        if (characterDto.cid == myCid) return
        menu.clickListener = ActionDispatcher(
            3,
            characterDto,
            this@FirestoreChatMemberListActivity
        )
        menu.show()
    }

    override fun setTags(cids: List<String>) {
        // The observer runs on every members update. It sorts a mutable copy, because the LiveData
        // list itself is not modified.
        viewModel.membersLiveData.observe(this) {
            val members = it.toMutableList()
            Collections.sort(members, viewModel.createMemberComparator(master))
            adapter.setMasterCid(master)
            adapter.setAnimationFavorite(viewModel.animationFavorite)
            adapter.setItems(members)
            val iconImageView = titleCircleImage!!

            // A positive icon number takes precedence. Otherwise a non-empty icon cid loads that
            // member's face, and with neither the image view is still made visible.
            if (icon != null && icon!!.no.toInt() > 0) {
                CharacterViews.setMessengerIcon(this, iconImageView, icon!!.no.toInt())
            } else if (icon != null && icon!!.cid.isNotEmpty()) {
                CharacterViews.loadCharacterFace(this, iconImageView, viewModel.findMember(icon!!.cid))
            }
            iconImageView.visibility = View.VISIBLE

            // The count fills the title format. For example, 3 members gives "3" as its argument.
            setTitleText(ResourceUtil.ResourceHelper.formatString(
                this, "m044_title", listOf("${members.size}")))
            showContent()
        }

        // The loading state stays on until the observer above calls showContent.
        showLoading()
        viewModel.loadMembers(cids, null, null)
    }

    override fun finish() {
        val data = Intent().apply {
            putExtra(BA.sourceScreenExtra, FirestoreChatMemberListActivity::class.java.simpleName)
        }
        // The result is set before super.finish() so the caller receives this code and extra.
        setResult(RESULT_OK, data)

        super.finish()
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base onCreate may already have finished the activity. Returning here skips all setup
        // in that case.
        if (isFinishing) return

        // Each field is assigned only when its extra is present and, for ICON, of the right type.
        intent.getStringExtra("RID")?.let { rid = it }
        (intent.getSerializableExtra("ICON") as? IconModel)?.let { icon = it }

        setContentView(R.layout.activity_chat_group_partipant_list)

        // Common items.
        myCid = (application as SightApplication).myCharacterId

        // Members
        recyclerView = findViewById(R.id.recycler_participant_list)
        recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = AddressBookAdapter(this, this)

        recyclerView.adapter = adapter

        setTitleClickListener(ActionClickListener(this, 19))

        setCustomActionView(
            (layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as QUANEFENAppIcon).run {
                setText(R.string.ICON_app_group_add)
                setOnClickListener(
                    ClickDispatcher(
                        this@FirestoreChatMemberListActivity,
                        17
                    )
                )

                this
            }
        )

        // Registered during onCreate, as the launcher requires.
        registerResultCallback(ResultDispatcher(this@FirestoreChatMemberListActivity, 11))

        participantLoader = ChatMembersPresenter(this, rid, master, emptyLists, this)
        // Fetching starts only after the adapter and result launcher exist, so a callback from the
        // presenter finds them ready.
        participantLoader.fetchMembers()
    }
}
