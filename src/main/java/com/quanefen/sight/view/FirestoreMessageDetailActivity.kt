/*
 * Shows one chat message passed in through the intent, with a grid of its reactions and two
 * overlay panels: a reaction picker and a tabbed list of who reacted with what. onCreate reads the
 * extras, binds the views and calls showShare, which redraws the message row and rebuilds the
 * reaction adapter's four collections from the message's reactions. showReactionPanel(2) later
 * reads those collections to build its tabs, so showShare must run first. A ChatMessageManager
 * starts listening in onCreate and onResume and stops in onPause and onStop. finish returns
 * whether the message changed and its uuid, and many listener callbacks are routed to onUserClick,
 * onUserIconClick or onUserBlock.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.chat.row.PartyMessageViewHolder as OtherMessageBinder
import app.chat.row.DefaultMessageViewHolder as SelfMessageBinder
import app.adapter.AddressBookCharacterAdapter
import app.adapter.CharacterReactionAdapter
import app.adapter.ReactionAdapter
import app.adapter.SelectionCallback
import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.AddressBookService
import com.quanefen.sight.api.ChatRoomService
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.ui2.FragmentTabAdapter
import app.ui2.PurchaseConfirmView
import app.ui2.MessageMenu
import app.ui.CharacterActions
import app.ui.ReactionCharacterFragment
import app.ui.ReactionCharacterListFragment
import app.chat.viewholder.ChatMessageViewHolder
import app.chat.viewholder.PartnerChatMessageViewHolder
import app.key.ListKey
import app.schedule.ChatMessageManager
import app.dto.AddressBookCharacter2
import app.chat.ChatMessage
import app.chat.ReactionEmojiEntry as ReactionEntry
import app.reaction.ReactionPickerView
import app.listeners.AddressBookPage
import screen.ReactionPageCallback
import app.listeners.TabReactionBinder
import app.sight.repository.ShareView
import storage.RealmProvider
import unnamed.ActionClickListener
import unnamed.ClickDispatcher
import unnamed.ClickHandler
import util001.framework.init.BA
import widget.AddressBookViewModel as BaseViewModel
import widget.MemberListViewModel

/**
 * Implements many listener interfaces so that the row binders, adapters, fragments and picker
 * created here can all take this activity as their callback.
 */
class FirestoreMessageDetailActivity : AddressBookPage(),
    ShareView, SelectionCallback,
    ReactionAdapter.ReactionListener,
    PurchaseConfirmView.LinkMovementListener, ReactionCharacterFragment.FragmentListener, AddressBookCharacterAdapter.CharacterListener,
    ReactionCharacterListFragment.ReactionListListener, CharacterReactionAdapter.CollectionListener,
    ReactionPickerView.ReactionPickerListener {

    override fun getViewModel(): BaseViewModel = viewModel
    /**
     * Looks the id up among the members held by the view model and returns null when none matches;
     * onCharacterImageTouch relies on this.
     */
    override fun findUser(cid: String): AddressBookCharacter2? =
        viewModel.findMember(cid)

    /**
     * Nothing happens until onCreate has created the manager, because the call is null-safe.
     */
    override fun onReactionClicked(emoji: ReactionEmojiRealmObject) {
        chatMessageManager?.addReaction(emoji)
    }

    override fun onMessageCopy(message: ChatMessage) {
        // no-op
    }
    override fun onMessageQuote(message: ChatMessage, character: AddressBookCharacter2?) {
        // no-op
    }
    override fun onMessageMention(message: ChatMessage, character: AddressBookCharacter2?) {
        // no-op
    }
    override fun onMessageDelete(message: ChatMessage) {
        // no-op
    }
    override fun onMessageRecall(message: ChatMessage, character: AddressBookCharacter2?) {
    }

    /**
     * A null character is ignored; a blocked one opens the block dialog and any other one opens
     * the add dialog.
     */
    override fun onUserClick(character: AddressBookCharacter2?) {
        if (null == character) {
            return
        }
        when (character.isBlocked) {
            false -> {
                openAddDialog(character, null)
            }
            true -> {
                openBlockDialog(character, null)
            }
        }
    }

    override fun onUserIconClick(character: AddressBookCharacter2?) {
        if (null == character) {
            return
        }
        when (character.isFavorited) {
            false -> {
                // The size of the first group under the favourite key, or 0 when the map, the key
                // or the group is missing, is passed to sendMessageSub.
                val groupCount = viewModel.addressBookDatas?.value
                    ?.get(ListKey.FAVORITE_LIST)?.firstOrNull()?.members?.size ?: 0
                sendMessageSub(character, groupCount, null)
            }
            true -> {
                openFavoriteDialog(character, null)
            }
        }
    }

    override fun onLinkClick(cid: String) {
        // no-op
    }

    override fun onUserBlock(character: AddressBookCharacter2?) {
        if (null == character) {
            return
        }
        // Only a non-null character reaches CharacterActions.show.
        CharacterActions.show(character)
    }

    override fun onItemMenu(view: View, status: MessageMenu.MessageMenuStatus) {
        // no-op
    }

    // The sender comes with the intent; the row shows it as it is.
    override fun onCharacterNotFound(characterId: String) {}
    override fun onCharacterImageTouch(view: View, event: MotionEvent, message: ChatMessage): Boolean {
        findUser(message.cid)?.let { onCharacterTouch(it) }
        // Always returns false, whether or not a member matched the message's cid.
        return false
    }
    /**
     * These one-line overrides pass their argument on to the matching handler above.
     */
    override fun onCharacterTouch(character: AddressBookCharacter2) = onUserBlock(character)
    override fun onRowTouched(sender: AddressBookCharacter2?) = onUserBlock(sender)
    override fun onOpenMessage(message: ChatMessage) {}
    // The reactions are listed by the panels of this screen.
    override fun onReactionClick(message: ChatMessage) {}
    override fun onCharacterDispatch(character: AddressBookCharacter2?) = onUserClick(character)
    override fun onCharacterRefresh(character: AddressBookCharacter2?) = onUserIconClick(character)
    override fun onMessageProceed(message: ChatMessage) = onMessageDelete(message)
    // The message here is drawn without chat rows, so no row toggles its reactions.
    override fun onReactionsToggled(message: ChatMessage, author: AddressBookCharacter2?) {}

    /**
     * Created lazily through the activity-scoped viewModels delegate on first access.
     */
    private val viewModel: MemberListViewModel by viewModels()
    /**
     * Stays null until onCreate has a message; every use is null-safe.
     */
    private var chatMessageManager: ChatMessageManager? = null
    lateinit var messageLayout: LinearLayout
    private lateinit var reactionView: ExpandableGridView
    lateinit var reactionAdapter: ReactionAdapter
    /**
     * Maps a tab position to its fragment: 0 is the list of all reactors, 1 onward one fragment
     * per emoji. showReactionPanel(2) replaces the map, and hideReactionPanel removes its
     * fragments.
     */
    private var fragments = mutableMapOf<Int, Fragment>()
    lateinit var floatingButton: View
    private lateinit var floatingCharacter: LinearLayout
    private lateinit var floatingReaction: LinearLayout
    lateinit var formOrverlay: View
    lateinit var reactionCharacterLayout: View
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    lateinit var reactionFormLayout: FrameLayout

    /**
     * Set from the intent in onCreate and replaced at the end of each showShare; while it is null,
     * the panels do nothing and onResume finishes the screen.
     */
    private var message: ChatMessage? = null
    private var sender: AddressBookCharacter2? = null
    /**
     * Chooses between the self and other row layouts in showShare.
     */
    private var isSelfMessage: Boolean = false

    override fun onReactionSent(uuid: String, reaction: ReactionEntry) {
        chatMessageManager?.addReaction(
            ReactionEmojiRealmObject(reaction.id, reaction.categoryId, reaction.code, reaction.name, reaction.sortOrder)
        )
        // After the reaction is handed to the manager, passing 0 closes both panels.
        showReactionPanel(0)
    }

    // 1 opens the reaction picker, 2 lists who reacted, anything else closes both
    fun showReactionPanel(type: Int) {
        // Without a message, nothing changes on screen.
        val msg = message ?: return

        when (type) {
            1 -> {
                floatingButton.visibility = View.GONE
                formOrverlay.visibility = View.VISIBLE
                reactionCharacterLayout.visibility = View.GONE
                reactionFormLayout.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(baseContext, R.anim.slide_from_bottom)
                reactionFormLayout.startAnimation(anim)
                // The picker slides up from the bottom and refreshes its frequent reactions each
                // time it opens.
                reactionForm.refreshFrequentReactions()
            }

            2 -> {
                // Hides the panels and removes the fragments of any earlier build before the tabs
                // are rebuilt.
                hideReactionPanel()
                // Keeps up to two pages on each side of the current one alive.
                viewPager.offscreenPageLimit = 2
                val cids = msg.getDistinctReactionCids()
                val list = viewModel.findMembersByCids(cids)
                val icons = mutableMapOf<Int, ReactionEntry?>()
                fragments = mutableMapOf()
                val reactionSources = arrayListOf<ReactionCharacterListFragment.CharacterReactionData>()
                // Only reactors found among the view model's members get a row in the first tab;
                // for example, with groupedReactions {a, b} and only a found, the tab lists one
                // reactor and the count shows "1".
                for ((key, value) in reactionAdapter.groupedReactions) {
                    val character = list.firstOrNull { character: AddressBookCharacter2?
                        -> character?.cid == key } ?: continue
                    val reactionData = ReactionCharacterListFragment.CharacterReactionData(character, value)
                    reactionSources.add(reactionData)
                }

                val tabAdapter = FragmentTabAdapter(this)
                var position = 0
                // Position 0 is the list of all matched reactors, with the title "0".
                fragments[position] = ReactionCharacterListFragment(this, this, this, reactionSources)
                fragments[position]?.let { tabAdapter.addFragment(it, position.toString()) }
                val view = View.inflate(this@FirestoreMessageDetailActivity, R.layout.tab_message_reaction_character, null) as LinearLayout
                val layoutReaction = view.findViewById<LinearLayout>(R.id.layout_icon)
                val tabView = View.inflate(this@FirestoreMessageDetailActivity, R.layout.tab_item_reaction_character, null)
                val countText = view.findViewById<TextView>(R.id.txt_count)
                // The badge counts matched reactors, not reactions.
                countText.text = reactionSources.count().toString()
                layoutReaction.addView(tabView)
                val items = reactionAdapter.items
                // Each emoji key gets its own tab, in the adapter's item order, at position 1, 2
                // and so on, with the title position-1; items [x, y] give tabs at 1 and 2 titled
                // "0" and "1".
                for (key in items) {
                    position++
                    val sources = arrayListOf<AddressBookCharacter2>()
                    val reactions = reactionAdapter.reactionListsByKey[key]
                    if (reactions != null) {
                        for (reaction in reactions) {
                            // A reactor who is not a known member still appears, as a bare
                            // character that carries only the cid.
                            var character = AddressBookCharacter2(0).apply { cid = reaction.cid }
                            character = list.firstOrNull { it: AddressBookCharacter2? -> it?.cid == reaction.cid } ?: character
                            sources.add(character)
                        }
                    }

                    fragments[position] = ReactionCharacterFragment(this@FirestoreMessageDetailActivity, this@FirestoreMessageDetailActivity, this@FirestoreMessageDetailActivity, sources)
                    tabAdapter.addFragment(fragments[position]!!, (position-1).toString())
                    val reactionList = reactionAdapter.reactionsByKey[key]
                    // When no emoji record was found for the key, the tab's icon entry is null.
                    if (null == reactionList) {
                        icons.put(position, null)
                        continue
                    }
                    val reaction = ReactionEntry(reactionList).apply {
                        // The icon's count is the number of reactions stored under this emoji key,
                        // or 0 when none are.
                        this.count = reactions?.count() ?: 0
                    }
                    icons.put(position, reaction)
                }

                viewPager.adapter = tabAdapter
                // Reopens the tab last chosen, without animation.
                viewPager.setCurrentItem(tabIndex, false)
                // TabReactionBinder draws each tab from the inflated header view and the icon map.
                val mediator = TabLayoutMediator(tabLayout, viewPager, TabReactionBinder(view, icons, this))
                mediator.attach()
                updateTabAlphas(tabLayout, viewPager.currentItem)
                // The list panel opens only when the message has at least one reaction; otherwise
                // the earlier hideReactionPanel state remains.
                if (1 <= msg.reactionCount) {
                    floatingButton.visibility = View.GONE
                    formOrverlay.visibility = View.VISIBLE
                    reactionCharacterLayout.visibility = View.VISIBLE
                    reactionFormLayout.visibility = View.INVISIBLE
                }
            }

            else -> {
                hideReactionPanel()
            }
        }
    }

    /**
     * Restores the floating button, hides the overlay and both panels, and removes each fragment
     * from the last list build in its own transaction; the map itself is left as it is.
     */
    fun hideReactionPanel() {
        floatingButton.visibility = View.VISIBLE
        formOrverlay.visibility = View.GONE
        reactionCharacterLayout.visibility = View.GONE
        reactionFormLayout.visibility = View.GONE
        for (item in fragments.values) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(item)
            transaction.commit()
        }
    }

    override fun showShare(message: ChatMessage, addedReactions: MutableList<String>) {
        // Returns before drawing anything when no message is set yet; onCreate stores the message
        // first, so the first call gets through.
        val previous = this.message ?: return
        if (previous.getUpdatedAtNs() != message.getUpdatedAtNs() ||
            previous.getReactionUpdatedAtNs() != message.getReactionUpdatedAtNs()
        ) {
            // Either timestamp differing sets the flag, and nothing here clears it again, so once
            // true it stays true for finish.
            messageChanged = true
        }
        // The row is rebuilt from scratch on every call.
        messageLayout.removeAllViews()
        if (isSelfMessage) {
            val view = View.inflate(this, R.layout.row_chat_message_list_self, null)
            messageLayout.addView(view)
            val item = PartnerChatMessageViewHolder(messageLayout)
            val holder = SelfMessageBinder(this, this, this, item, message, sender)
            holder.bind()
        } else {
            val view = View.inflate(this, R.layout.row_chat_message_list_other, null)
            messageLayout.addView(view)
            val item = ChatMessageViewHolder(messageLayout)
            val holder = OtherMessageBinder(this, this, this, item, message, sender)
            holder.bind()
        }

        val reactionBlock = messageLayout.findViewById<RelativeLayout>(R.id.view_reaction)
        // The row's own reaction block is hidden because the grid below shows the reactions.
        reactionBlock.visibility = View.GONE
        val adapter = reactionAdapter
        // Clearing all four collections first keeps repeated calls from piling up entries.
        adapter.reactionsByKey.clear()
        adapter.reactionListsByKey.clear()
        adapter.items.clear()
        adapter.groupedReactions.clear()
        // For reactions (a, smile), (b, smile), (a, heart) this gives items [smile, heart],
        // reaction lists smile:[r1, r2] and heart:[r3], and grouped reactions a:[smile, heart] and
        // b:[smile].
        for (reactionRealm in message.reactions) {
            val key = reactionRealm.emojiTag
            if (adapter.reactionListsByKey.containsKey(key)) {
                adapter.reactionListsByKey[key]?.add(reactionRealm)
            } else {
                adapter.reactionListsByKey[key] = mutableListOf(reactionRealm)
                adapter.items.add(key)
                // Each lookup opens a Realm instance, copies the matches out as unmanaged objects
                // that stay usable after close, and closes the instance; only the first match per
                // tag is kept, or null.
                val realm = RealmProvider.getInstance()
                val query = realm.where(ReactionEmojiRealmObject::class.java).equalTo("tag", key)
                val results = realm.copyFromRealm(query.findAll())
                realm.close()
                adapter.reactionsByKey[key] = results?.firstOrNull()
            }

            val userKey = reactionRealm.cid
            if (adapter.groupedReactions.containsKey(userKey)) {
                // A cid whose stored list is null is skipped for this reaction.
                val reactionList = adapter.groupedReactions[userKey] ?: continue
                val realm = RealmProvider.getInstance()
                val query = realm.where(ReactionEmojiRealmObject::class.java).equalTo("tag", reactionRealm.emojiTag)
                val realmResults = realm.copyFromRealm(query.findAll())
                realm.close()
                // Each of a reactor's reactions adds one emoji entry, which is null when no record
                // has that tag.
                reactionList.add(realmResults?.firstOrNull())
            } else {
                val realm = RealmProvider.getInstance()
                val query = realm.where(ReactionEmojiRealmObject::class.java).equalTo("tag", reactionRealm.emojiTag)
                val realmResults = realm.copyFromRealm(query.findAll())
                realm.close()
                adapter.groupedReactions[userKey] = mutableListOf(realmResults?.firstOrNull())
            }
        }

        // Marks the keys passed in as checked; onCreate passes an empty list.
        adapter.checkedKeys = addedReactions
        adapter.notifyDataSetChanged()
        // Stored only after the rebuild, so the next call compares its timestamps against this
        // message.
        this.message = message

        // The reactor icon uses the accent colour only when there is at least one reaction.
        val color = if (0 >= message.reactionCount) {
            BA.ICON_DISABLE_COLOR
        } else {
            BA.THEME_ACCENT_COLOR
        }
        floatingCharacter.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_member).setTextColor(
            ResourceUtil.getColor(
                this, color))

        // A count of 0 or less shows no text, 1 to 99 shows the number, and above 99 uses the
        // badge format string; for example, 150 reactions show the formatted string.
        val title = if (0 >= message.reactionCount) {
            ""
        } else if (99 < message.reactionCount) {
            ResourceUtil.formatString(this, "format_badge_over_num", listOf(BA.dA))
        } else {
            message.reactionCount.toString()
        }

        floatingCharacter.findViewById<TextView>(R.id.txt_reaction_member).text = title
        // reactionForm is assigned in onCreate before the first call here, which this line needs.
        reactionForm.message = message
    }

    companion object {
        /**
         * Used as the starting tab index and, through showReactionPanel, as the value that closes
         * both panels on start.
         */
        const val DEFAULT_INDEX3 = 0

        @JvmStatic
        fun configureTab(activity: FirestoreMessageDetailActivity,
                         tabLayout: TabLayout,
                         position: Int) {
            activity.updateTabAlphas(tabLayout, position)
        }
    }

    override fun openUrl(url: String?) {
        // A null url is ignored instead of passed to the superclass.
        if (url == null) {
            return
        }
        super.openUrl(url)
    }

    /**
     * The selected tab is fully opaque and the others are half transparent, and tabs without a
     * custom view are skipped; with three tabs and position 1, the alphas are 0.5, 1, 0.5. The
     * pager is then moved to the same position.
     */
    private fun updateTabAlphas(tabLayout: TabLayout, position: Int) {
        tabIndex = position
        val count = tabLayout.getTabCount()
        for (index in 0 until count) {
            val tab = tabLayout.getTabAt(index) ?: continue
            val customView = tab.customView ?: continue
            customView.alpha = if (index == position) {
                1.0F
            } else {
                0.5F
            }
        }

        tabIndex = position
        viewPager.currentItem = tabIndex
    }

    /**
     * Reported to the caller in finish; only showShare sets it to true.
     */
    var messageChanged: Boolean = false

    override fun finish() {
        // The result carries the change flag and the message uuid, which is null when no message
        // arrived.
        val intent = android.support.v4.media.session.a_2.g(BA.jA, "FirestoreMessageDetailActivity")
        intent.putExtra("MESSAGE_CHANGE", messageChanged)
        intent.putExtra("MESSAGE_UUID", message?.uuid)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops early when the superclass has already begun finishing.
        if (isFinishing) {
            return
        }

        val msg = intent.getSerializableExtra("MESSAGE_DATA") as? ChatMessage
        message = msg
        // Without a message, the layout and lateinit views are never set up; onResume then
        // finishes the screen.
        if (msg == null) {
            return
        }

        val sender = intent.getSerializableExtra("MESSAGE_SENDER") as? AddressBookCharacter2
        this.sender = sender
        // The message counts as the user's own when its channel id equals the user's channel id.
        isSelfMessage = msg.getChannelId() == msg.getMyChannelId()

        setContentView(R.layout.activity_message_detail)
        messageLayout = findViewById(R.id.layout_message_detail)
        reactionView = findViewById(R.id.grid_reactions)
        reactionAdapter = ReactionAdapter(this, this)
        reactionView.adapter = reactionAdapter
        reactionView.isFocusable = false
        // Expanded so that the grid lays out all its items.
        reactionView.setExpanded(true)

        floatingButton = findViewById(R.id.layout_floating_button)
        floatingCharacter = findViewById(R.id.btn_reaction_member)
        floatingReaction = findViewById(R.id.btn_reaction_add)
        // Each floating control and the overlay gets its own click handler, each built with this
        // activity and its own code.
        floatingCharacter.setOnClickListener(ActionClickListener(this, 20))
        floatingReaction.setOnClickListener(ClickDispatcher(this, 18))
        formOrverlay = findViewById(R.id.layout_overlay)
        formOrverlay.setOnClickListener(ClickHandler(this, 19))
        reactionCharacterLayout = findViewById(R.id.layout_reaction_character_form)
        tabIndex = FirestoreMessageDetailActivity.DEFAULT_INDEX3
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        viewPager.registerOnPageChangeCallback(ReactionPageCallback(this))
        reactionFormLayout = findViewById(R.id.layout_reaction_form)
        // The picker container starts invisible, not gone, until showReactionPanel(1) shows it.
        reactionFormLayout.visibility = View.INVISIBLE
        // Must be created before showShare, which writes reactionForm.message.
        reactionForm = ReactionPickerView(this, this, reactionFormLayout)
        reactionForm.message = msg
        reactionForm.messageView.visibility = View.GONE
        // Draws the row and fills the reaction data, then passing 0 leaves both panels closed.
        showShare(msg, mutableListOf())
        showReactionPanel(FirestoreMessageDetailActivity.DEFAULT_INDEX3)
        val title = intent.getStringExtra("MESSAGE_TITLE")
        super.setTitleText(title)

        val application = getApplication() as SightApplication
        // The non-null assertions throw if the application has no service set.
        val addressBookService: AddressBookService = application.addressBookService!!
        val chatRoomService: ChatRoomService = application.chatRoomService!!
        // The manager is created last, once the views it may call back into exist, and starts
        // listening right away.
        chatMessageManager = ChatMessageManager(this, this, addressBookService, chatRoomService, msg)
        chatMessageManager?.let { it.startListening() }
    }

    protected override fun onPause() {
        super.onPause()
        // Listening stops on pause and again in onStop, and restarts in onResume.
        chatMessageManager?.stopListening()
    }

    override fun onResume() {
        super.onResume()
        if (null != message) {
            // Without a message, the screen closes with the hold and slide-to-right transition.
            chatMessageManager?.let { it.startListening() }
        } else {
            finish()
            overrideBackTransition(R.anim.hold, R.anim.slide_to_right)
        }
    }

    override fun onStop() {
        super.onStop()
        chatMessageManager?.stopListening()
    }

    /**
     * Assigned only in onCreate and used by showReactionPanel(1) and showShare.
     */
    private lateinit var reactionForm: ReactionPickerView
}
