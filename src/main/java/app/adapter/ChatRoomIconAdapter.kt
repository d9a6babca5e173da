/*
 * Feeds an ExpandableListView from `groups`: each ListSection becomes a header and its rows become
 * child rows. Child rows with a non-zero type are bound as room icons from a ListRowItem payload,
 * and type 0 rows are bound as character profiles whose portrait is loaded through ImageLoader.
 * The `chatRoom` field is read on every child bind to decide which row shows the check mark, so
 * changing it only affects rows bound afterwards. Header and row views are reused through
 * convertView, and each row keeps its IconViewHolder in the view tag.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import app.activity.SightDataCache
import app.chat.viewholder.IconViewHolder
import app.data.ListRow
import app.data.ListRowItem
import app.data.ListRowProfile
import app.data.ListSection
import pa.ImageLoader
import model.ChatRoomIcon as ChatRoom
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickHandler2

class ChatRoomIconAdapter(val context: Context, val listener: ChatRoomIconListener)
    : BaseExpandableListAdapter() {

    companion object {

        const val UNSET = 0
    }

    // the currently selected chat room
    var chatRoom: ChatRoom? = null

    // the groups within the adapter view
    val groups = ArrayList<ListSection>()

    /**
     * Returns the ListSection at that index; an index at or past groups.size throws
     * IndexOutOfBoundsException.
     */
    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    /**
     * Group ids are plain positions, which is why hasStableIds reports false: the same id can name
     * a different section once groups changes.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup): View? {

        // The safe cast yields null for anything that is not a ListSection, and a null header
        // leads to the hidden header below.
        val header: ListSection? = this.getGroup(groupPosition) as? ListSection

        // A recycled view is used as is, so header_group_section must contain view_header,
        // txt_header and group_indicator, which are looked up below.
        val resultView: View = convertView ?:
                LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false) ?: return null

        // the layout of the whole header
        val headerLayout: RelativeLayout = resultView.findViewById(R.id.view_header)

        if(header == null) {

            // hide the section
            headerLayout.visibility = View.GONE
            return resultView
        }

        // The run block returns from getGroupView itself, still handing back the view but hidden,
        // because the list needs a view for every group.
        val headerTitle: String = header.title ?: run {

            // no title, hide the section
            headerLayout.visibility = View.GONE
            return resultView
        }

        // now that we know we have a header, show this section
        headerLayout.visibility = View.VISIBLE

        val headerView: TextView? = resultView.findViewById(R.id.txt_header)
        headerView?.text = headerTitle

        val icon = resultView.findViewById<QUANEFENAppIcon>(R.id.group_indicator)

        // The glyph follows the isExpanded flag passed in by the list: slide-up while the group is
        // open, slide-down while it is closed.
        if (isExpanded) {

            icon.setText(R.string.ICON_app_action_slideup)
        }
        else {

            icon.setText(R.string.ICON_app_action_slidedown)
        }

        return resultView
    }

    override fun getChildrenCount(groupPosition: Int): Int {

        // A section whose rows list is null counts as having zero children.
        return groups[groupPosition].rows?.size ?: 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {

        return groups[groupPosition].rows?.get(childPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {

        // Child ids are positions within their own group, so every group reuses ids 0, 1, 2 and so
        // on.
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup): View {

        val record = groups[groupPosition].rows?.get(childPosition) as ListRow

        // get our row data
        val rowData = record

        // initialize the view holder
        val rowViewHolder: IconViewHolder

        // the root layout
        var rowLayout: View

        // A recycled view always carries the IconViewHolder that the inflate branch stored in its
        // tag, so these two branches must keep that pairing.
        if (convertView != null) {

            // recycle the layout
            rowLayout = convertView

            // assign the view holder
            rowViewHolder = convertView.tag as IconViewHolder
        }
        else {

            // inflate the layout view for this row
            rowLayout = LayoutInflater.from(context).inflate(R.layout.row_chat_room_icon, parent, false)

            // create the view holder
            val theHolder = IconViewHolder(rowLayout)
            rowViewHolder = theHolder
            // Keeping the holder in the tag is what lets the recycle branch get it back from
            // convertView.
            rowLayout.tag = theHolder
        }

        // Copying the mutable property into a local val lets Kotlin smart-cast it to non-null in
        // the selection checks below.
        val currentChatRoom = this.chatRoom

        when {

            // Each branch sets the image, text, check mark and click listener, so a recycled row
            // keeps nothing from the row it showed before.
            rowData.type != 0 -> {

                (rowData as? ListRowItem)?.let {

                    // This local shadows the adapter's chatRoom property and holds the row's
                    // payload. A room row is checked only when the current selection has a null or
                    // empty cid and a roomId equal to this payload's id. For example, roomId 4
                    // with an empty cid checks the room with id 4, while any non-empty cid leaves
                    // every room row unchecked.
                    val chatRoom = it.payload

                    // load the icon image based on resource
                    rowViewHolder.iconImage.setImageResource(
                        ResourceUtil.getAttrId(context, chatRoom.iconName))

                    // set the text for the icon
                    rowViewHolder.iconText.text =
                        ResourceUtil.formatString(context, chatRoom.text, null)

                    // the icon is selected when no character is chosen and the room matches
                    val iconSelected: Boolean = currentChatRoom != null &&
                            currentChatRoom.cid.isNullOrEmpty() && chatRoom.id == currentChatRoom.roomId

                    // show/hide selected check image
                    rowViewHolder.selectedIcon.visibility = if (iconSelected) View.VISIBLE else View.GONE

                    rowViewHolder.itemView.setOnClickListener(ClickHandler2(
                        23, this, rowData))
                }
            }
            else -> {

                (rowData as? ListRowProfile)?.let {

                    // set the character name
                    rowViewHolder.iconText.text = it.name

                    // Further down, a profile row is checked when its id equals the selection's
                    // cid, so a selection with a cid checks profile rows rather than room rows.
                    val portraitImage = it.portrait

                    // An empty portrait name skips the network load entirely.
                    if (portraitImage.isEmpty()) {

                        // use the fallback image
                        rowViewHolder.iconImage.setImageResource(R.drawable.img_character_noimage)
                    }
                    else {

                        // image path template, falling back to the default when none is set
                        val cache = SightDataCache.instance
                        // The game-specific template is preferred, and the general string with the
                        // same key is used only when that lookup comes back empty.
                        var server = cache.getGameString("IMG_CHARACTER_FACE")
                        if (server.isEmpty()) {
                            server = cache.getString("IMG_CHARACTER_FACE")
                        }
                        // The template is filled with two arguments: the portrait name, then the
                        // character image update time as a string.
                        val portraitPath =
                            ResourceUtil.formatString(context, server, listOf(portraitImage, SettingUtil.getCharacterImageUpdatedTime().toString()))
                        val fallbackImage = R.drawable.img_character_noimage
                        // The loader shows the fallback image when loading fails, and the catch
                        // covers a failure while the request itself is being built.
                        try {
                            val options = ImageLoader.getInstance().load(portraitPath)
                            options.priority(3)
                            options.errorImage(fallbackImage)
                            options.into(rowViewHolder.iconImage, ImageUtil.Companion.ImageLoadOptions(SuccessNotifierB(null), LoadImageTask(portraitPath, fallbackImage, rowViewHolder.iconImage, null)))
                        }
                        catch (e: Exception) {

                            // Fall back to the default image
                            android.support.v4.media.session.a_2.s(rowViewHolder.iconImage, fallbackImage)
                        }
                    }

                    // see if this is the selected chat room
                    val iconSelected: Boolean = currentChatRoom != null && it.id == currentChatRoom.cid

                    // show/hide selected check image
                    rowViewHolder.selectedIcon.visibility = if (iconSelected) View.VISIBLE else View.GONE

                    // set the click listener
                    rowViewHolder.itemView.setOnClickListener(
                        SwitchClickListener(17, this, rowData))
                }
            }
        }

        // show/hide the divider
        rowViewHolder.divider.visibility = if(isLastChild) View.GONE else View.VISIBLE

        // The returned row is either the recycled convertView or the newly inflated layout.
        return rowLayout
    }

    /**
     * Every child row reports itself as selectable.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Interface to listen for chat room icon selection.
     */
    interface ChatRoomIconListener {

        /**
         * Receives the chosen ChatRoom together with the ListRow it came from.
         */
        fun onIconSelected(chatRoom: ChatRoom, roomData: ListRow)
    }
}
