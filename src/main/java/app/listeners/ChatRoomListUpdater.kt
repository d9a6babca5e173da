/*
 * Refreshes the chat room list screen from a new room list. It copies the rooms, then shows either
 * the list or a blank-list warning sized to the scroll height left over. It hands the rooms to the
 * adapter and shows or hides a row counting hidden rooms. Nothing after the copy runs when the
 * activity has no list fragment. The view model's room count drives both the warning and the
 * hidden-rooms row.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import androidx.activity.k_2
import app.activity.SightDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.ChatRoomListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.ChatRoomItem
import util001.framework.init.BA
import v4.StringUtils

class ChatRoomListUpdater(
    private val activity: ChatRoomListActivity,
) : (List<ChatRoomItem>?) -> Unit {
    override fun invoke(roomList: List<ChatRoomItem>?) {
        val visibleRooms = ArrayList<ChatRoomItem>()

        // A null list throws.
        visibleRooms += roomList!!

        val listFragment =
            activity.chatListFragment ?: return

        // The warning shows only when no rooms arrived and the view model's count is zero or less;
        // a positive count keeps the list visible even for an empty list.
        if (visibleRooms.isEmpty() && listFragment.viewModel.roomCount <= 0) {
            listFragment.recyclerView?.visibility = View.GONE
            val substMap =
                HashMap<String, List<String>>()
            val launchMaster = StringUtils.listOf(listFragment.getString(R.string.LANG_lodestone))
            // The localized lodestone string fills the placeholder in the warning text.
            substMap[BA.placeholderKey] = launchMaster
            val warning = listFragment.warning
            if (warning != null) {
                listFragment.loadingView?.visibility = View.GONE
                val warningEntry =
                    SightDataCache.findTyped("Chat_List_Blank")
                // Without a cached Chat_List_Blank entry the warning keeps its previous
                // visibility, though the loading view is already hidden.
                if (warningEntry != null) {
                    warning.applyWarning(warningEntry, substMap, null)
                    warning.visibility = View.VISIBLE
                }
            }

            // Fit the warning into the height left below the other sections
            listFragment.warning?.let { warningView ->
                val containerHeight =
                    listFragment.chatScrollView?.height ?: 0
                val listHeight =
                    listFragment.fcContainer?.height ?: 0
                val sectionHeight =
                    listFragment.fcSectionLayout?.height ?: 0
                val footerLayout =
                    listFragment.chatSectionLayout
                val footerHeight = footerLayout?.height ?: 0
                // Missing views count as 0 px. Example: a 1000 px scroll view with 300, 100 and 50
                // px sections gives 1000 - 460 = 540 px. Small containers can make the result
                // negative.
                warningView.layoutParams.height =
                    containerHeight - (listHeight + sectionHeight + footerHeight + 10)
            }
        } else {
            listFragment.recyclerView?.visibility = View.VISIBLE
            listFragment.warning?.visibility = View.GONE
        }

        val hiddenRoomsCount = listFragment.viewModel.roomCount
        // The refreshing flag is read before the adapter update; when set, the whole adapter is
        // redrawn.
        val refreshed =
            activity.isRefreshing
        val adapter = listFragment.adapter
        if (adapter != null) {
            adapter.setItems(visibleRooms)
            k_2(listFragment, 15).run()
        }

        if (refreshed) {
            listFragment.adapter?.notifyDataSetChanged()
        }
        // A zero count or a detached fragment hides the row and ends the method, because
        // requireContext below throws when the fragment is detached.
        if (hiddenRoomsCount <= 0 || listFragment.context == null) {
            listFragment.hiddenRoomsLayout
                ?.visibility = View.GONE
            return
        }
        val hiddenCountText =
            listFragment.hiddenRowView?.findViewById<TextView>(R.id.txt_count)
        hiddenCountText?.text =
            ResourceUtil.ResourceHelper.formatString(
                listFragment.requireContext(),
                "label_chatroom_hide_count",
                StringUtils.listOf(hiddenRoomsCount.toString()),
            )

        listFragment.hiddenRoomsLayout
            ?.visibility = View.VISIBLE
    }
}
