/*
 * Shows a chat room list screen with an FC section, a general chat section backed by a
 * RecyclerView, and a row for hidden rooms. onCreate builds the adapter from roomListener, so that
 * listener must be assigned first. onStart then binds every view, inflates the FC and empty-FC
 * rows, restores each section's open or closed state from settings, and last calls onReady. The
 * view fields stay null until onStart has run, and the FC row views are only looked up here, not
 * filled with data. Room loading goes through the activity-scoped view model, which updateRoom
 * asks to reload.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ChatRoomListAdapter
import app.adapter.ClickDispatcher
import app.dto.AddressBookCharacter2
import app.listeners.ActionClickListener4
import app.listeners.ClickRouter as LinkButtonListener
import app.model.CharacterInfo
import widget.RecyclerViewUtil
import app.ui2.ChatRoomMenu
import chat.ChatRoomMenuDialog
import sound.ChatRoomItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.SettingUtil
import com.google.android.material.imageview.ShapeableImageView
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.ChatRoomListViewModel

class ChatRoomListFragment : Fragment() {

    /** The screen: row and FC actions; also the adapter's listener, so set it before onCreate. */
    var roomListener: Listener? = null
    var menuListener: ChatRoomMenuDialog.Listener? = null
    /** Opens the FC chat creation screen for an FC id. */
    var fcCallback: ((String) -> Unit)? = null
    /**
     * Bound in onStart from the fragment's view; stays null before onStart or when the layout
     * lacks the id.
     */
    var warning: Warning? = null
    var loadingView: LoadingIcon? = null

    var fcSectionLayout: LinearLayout? = null
    var chatSectionLayout: LinearLayout? = null
    var hiddenRoomsLayout: LinearLayout? = null
    var fcContainer: LinearLayout? = null
    /** The FC row, and the row shown instead when there is no FC chat. */
    var fcView: View? = null
    var noFcView: View? = null
    var hiddenRowView: View? = null
    /**
     * The three stacked crest layers (base, frame, symbol) of the FC row, looked up inside fcView
     * during onStart.
     */
    var crestBackImage: ShapeableImageView? = null
    var crestMiddleImage: ShapeableImageView? = null
    var crestFrontImage: ShapeableImageView? = null
    var fcNameText: TextView? = null
    var messageText: TextView? = null
    var timeText: TextView? = null
    var badgeText: TextView? = null
    /** Shown on the FC row while the FC chat has no message yet. */
    var blankView: View? = null
    var nextIcon: QUANEFENAppIcon? = null

    /**
     * Runs at the very end of onStart, after every view field is bound, so a caller can fill the
     * views from here; it is skipped when the fragment has no context.
     */
    var onReady: (() -> Unit)? = null

    var adapter: ChatRoomListAdapter? = null
    var recyclerView: RecyclerView? = null
    var chatScrollView: NestedScrollView? = null

    var myCharacter: CharacterInfo.CharacterDetails? = null

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this type gets
     * the same instance.
     */
    val viewModel by activityViewModels<ChatRoomListViewModel>()

    fun showChatRoomMenu(chatRoomItem: ChatRoomItem, chatRoomMenu: ChatRoomMenu) {
        // Returns early while the adapter is absent, which happens when onCreate found no context.
        val adapter = adapter ?: return
        val listenerForAdapter = adapter.listener

        // The user is looked up through the adapter's listener by the room's talk member id; a
        // null result is still passed on to updateMenu.
        val myAdBookUser: AddressBookCharacter2? = listenerForAdapter?.findUser(chatRoomItem.room.talkMemberCID)

        chatRoomMenu.updateMenu(chatRoomItem, myAdBookUser)
    }

    /** Lists the rooms again in their order after [chatRoomItem] changed, and refreshes its menu. */
    fun updateRoom(chatRoomItem: ChatRoomItem, chatRoomMenu: ChatRoomMenu) {
        // The reload is requested before the menu refresh, but the menu is built from chatRoomItem
        // itself, not from the reloaded list.
        viewModel.loadRooms()
        showChatRoomMenu(chatRoomItem, chatRoomMenu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // roomListener is read once here, so assigning it after onCreate does not reach the
            // adapter.
            adapter = ChatRoomListAdapter(it, roomListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_chat_room_list, container, false)

        return rootView
    }

    /**
     * All lookups run on every start, so each field is rebound and the FC rows are inflated again
     * each time the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        context?.let { context ->
            view.let { view ->
                loadingView = view?.findViewById(R.id.progress_bar)

                recyclerView = view?.findViewById(R.id.fragment_recycler_chat_room_list)
                recyclerView?.let { RecyclerViewUtil.setLinearLayout(LinearLayout.VERTICAL, it) }

                recyclerView?.setAdapter(adapter)
                recyclerView?.isFocusable = false

                chatScrollView = view?.findViewById(R.id.layout_chat_scroll)

                val refresh: RelativeLayout? = view?.findViewById(R.id.refresh)

                warning = view?.findViewById(R.id.warning)

                val alert: NetworkStatusAlert? = view?.findViewById(R.id.alert_network_status)

                fcSectionLayout = view?.findViewById(R.id.layout_fc_chat_section)
                chatSectionLayout = view?.findViewById(R.id.layout_chat_section)
                hiddenRoomsLayout = view?.findViewById(R.id.layout_hidden_rooms)

                fcContainer = view?.findViewById(R.id.layout_fc_chat_list)

                // Inflated with no parent, so the row is not attached anywhere here; every onStart
                // replaces the previous instance in fcView.
                fcView =
                    context?.let { LayoutInflater.from(it).inflate(R.layout.row_chat_room_list_fc, null) }
                noFcView =
                    context?.let { LayoutInflater.from(it).inflate(R.layout.row_warning, null) }
                // This is a non-null cast. onStart throws here if row_warning cannot be inflated
                // or has no txt_warning QUANEFENTextView.
                val textView = noFcView?.findViewById<View>(R.id.txt_warning) as QUANEFENTextView

                textView.setText(R.string.blank_message_fc_empty)
                crestBackImage = fcView?.findViewById(R.id.img_fc_crest_base)
                crestMiddleImage = fcView?.findViewById(R.id.img_fc_crest_frame)
                crestFrontImage = fcView?.findViewById(R.id.img_fc_crest_symbol)
                fcNameText = fcView?.findViewById(R.id.txt_chat_room_name)
                messageText = fcView?.findViewById(R.id.txt_last_chat)
                timeText = fcView?.findViewById(R.id.txt_last_chat_time)
                badgeText = fcView?.findViewById(R.id.txt_unread_messages_count)
                blankView = fcView?.findViewById(R.id.view_blank)
                nextIcon = fcView?.findViewById(R.id.icon_action_next)

                val fcSectionHeader: QUANEFENTextView? =
                    fcSectionLayout?.findViewById<View>(R.id.txt_section_name) as? QUANEFENTextView
                fcSectionHeader?.setText(R.string.c011_header_fc)
                val fcSectionIcon: TextView? = fcSectionLayout?.findViewById(R.id.icon_slide)
                // Section clicks and the saved state are wired only when the slide icon exists.
                fcSectionIcon?.let {
                    fcSectionLayout?.setOnClickListener(
                        ClickDispatcher(
                            6,
                            this,
                            fcSectionIcon
                        )
                    )
                    // The setting holds "open", so it is negated. Example: when getBoolean2
                    // returns true, isClose is false, the icon shows the slide-up glyph and
                    // fcContainer is VISIBLE.
                    applySectionState(
                        !SettingUtil.getBoolean2(
                            "is_open_section_fc",
                            true
                        ), fcSectionIcon, fcContainer
                    )
                }

                val chatSectionHeader: QUANEFENTextView? =
                    chatSectionLayout?.findViewById<View>(R.id.txt_section_name) as? QUANEFENTextView
                chatSectionHeader?.setText(R.string.c011_header_default)
                val chatSectionIcon: TextView? = chatSectionLayout?.findViewById(R.id.icon_slide)

                val chatList: LinearLayout? = view?.findViewById(R.id.layout_chat_list)

                chatSectionIcon?.let {
                    chatSectionLayout?.setOnClickListener(
                        ActionClickListener4(
                            6,
                            this,
                            chatSectionIcon,
                            chatList
                        )
                    )
                    // Same scheme as the FC section, under its own settings key, with chatList
                    // rather than fcContainer as the toggled list.
                    applySectionState(
                        !SettingUtil.getBoolean2(
                            "is_open_section_chat",
                            true
                        ), chatSectionIcon, chatList
                    )
                }

                // Add hidden chat rooms section.
                hiddenRoomsLayout?.run {
                    // Adds the hidden-rooms row only when the layout is still empty, so repeated
                    // onStart calls do not stack duplicate rows.
                    if (childCount == 0) {
                        val rowHidden =
                            LayoutInflater.from(this@ChatRoomListFragment.context)
                                .inflate(R.layout.row_chat_room_list_hide, null)
                        hiddenRowView = rowHidden
                        val button: RoundedCornersLinearLayout? = rowHidden.findViewById(R.id.button_temp_visible)
                        button?.let {
                            button.setOnClickListener(LinkButtonListener(this@ChatRoomListFragment, 22))
                            // The row is attached only when its button was found; otherwise
                            // hiddenRowView is set but the row never appears.
                            hiddenRoomsLayout!!.addView(rowHidden)
                        }
                    }
                }

                onReady?.invoke()
            }
        }
    }

    /**
     * Extends the adapter's listener, so one object serves both the adapter rows and the
     * screen-level actions declared here.
     */
    interface Listener : ChatRoomListAdapter.ChatRoomListener {
        fun onRefresh()

        /** Opens the chat creation screen of the FC with this id. */
        fun handleAdd(fcid: String)

        fun openFcChatRoom(rid: String, fcName: String, fcMasterId: String)

        fun onNetworkChanged(isConnect: Boolean)
    }

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun applySectionState(isClose: Boolean, sectionIcon: TextView, list: LinearLayout?) {

            // A closed section shows the slide-down glyph (tap to open), and an open one shows
            // slide-up.
            sectionIcon.setText(if (isClose) R.string.ICON_app_action_slidedown else R.string.ICON_app_action_slideup)

            list?.let {
                // GONE rather than INVISIBLE, so a closed section takes no space in the layout.
                list.visibility = if (isClose) View.GONE else View.VISIBLE
            }
        }

    }
}
