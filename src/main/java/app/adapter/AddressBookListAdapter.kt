/*
 * Backs an expandable list of address book sections, where each group is one AddressBookSection
 * and its children are that section's characters. getGroupView builds a header whose text depends
 * on the section type. getChildType sorts each child position into a view type, and getChildView
 * inflates or reuses the matching layout and fetches the row's data through getChild. A section
 * with no characters shows a single placeholder warning row instead. Every method reads the shared
 * sections and checkedIds fields, and character rows take their checked state from checkedIds.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.SightDataCache
import app.chat.row.CharacterRowBinder
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2
import app.error.RecordEntry
import com.quanefen.sight.app.data.ListKey
import gb.EmptyLists
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.AddressBookSection

class AddressBookListAdapter(val context: Context) : BaseExpandableListAdapter() {
    /**
     * Child view types. Android requires getChildType to return values from 0 up to
     * getChildTypeCount() minus one, so these must stay within 0..2.
     */
    private companion object {
       private const val TYPE_ITEM = 1
       private const val TYPE_HEADER = 0
       private const val TYPE_SPACE = 2
    }

    /**
     * Every adapter method reads this list on each call. Assigning it calls no notify method here,
     * so the list does not redraw by itself.
     */
    var sections: List<AddressBookSection> = EmptyLists
    var checkedIds: List<String> = EmptyLists

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val section = sections[groupPosition]
        if (section.characters.isEmpty()) {
            // An empty section has one child, the cached blank-filter entry. The !! throws if the
            // cache holds no such entry.
            return SightDataCache.findTyped("Address_Filter_Blank")!!
        }
        val charSize = section.characters.size
        val characters = section.characters
        // With three characters, positions 0 to 2 give the characters and position 3 gives the
        // formatted subsection title. Position 4 maps to characters[4 - 3 - 1], which is the first
        // character.
        val child = when {
            childPosition < charSize -> characters[childPosition]
            childPosition == charSize -> ResourceUtil.formatString(context, "address_list_section_app_unused", null)
            else -> characters[childPosition - charSize - 1]
        }
        return child!!
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val section = sections[groupPosition]
        if (section.characters.isEmpty()) {
            return TYPE_SPACE
        }
        // Mirrors the branches in getChild, so the position equal to the character count is drawn
        // as a subsection header and every other position as a character row.
        return if (childPosition == section.characters.size) TYPE_HEADER else TYPE_ITEM
    }

    override fun getChildTypeCount(): Int {
        // Matches the three view type constants, so recycled views are only reused for rows of the
        // same type.
        return 3
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val type = getChildType(groupPosition, childPosition)
        return when (type) {
            TYPE_ITEM -> {
                // Takes the CharacterViewHolder stored in the recycled view's tag. The cast holds
                // because item rows have their own view type.
                val (holder, view) = if (convertView == null) {
                    val v = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
                    val h = CharacterViewHolder(v)
                    v.tag = h
                    h to v
                } else {
                    val h = convertView.tag as CharacterViewHolder
                    h to convertView
                }
                
                val character = getChild(groupPosition, childPosition) as? AddressBookCharacter2
                // Returns no view when the child at this position is not a character.
                if (character == null) return null
                
                // The binder gets the row position, the section's child count and whether the
                // character's cid is in checkedIds.
                val binder = CharacterRowBinder(context, character, holder, childPosition, getChildrenCount(groupPosition), checkedIds.contains(character.cid))
                binder.bind(true)
                view
            }
            TYPE_HEADER -> {
                val text = getChild(groupPosition, childPosition) as String
                val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_subsection, parent, false)
                view.findViewById<TextView>(R.id.txt_subheader).text = text
                view
            }
            TYPE_SPACE -> {
                val error = getChild(groupPosition, childPosition) as? RecordEntry
                val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.warning_cell, parent, false)
                // Only a Warning view receives the entry, which is null if the cached object is
                // not a RecordEntry.
                if (view is Warning) {
                    view.setWarning(error)
                }
                view
            }
            else -> convertView
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val section = sections[groupPosition]
        // Counts one child for the placeholder row. Otherwise only the characters are counted, so
        // positions handed out by the list stay below the character count.
        return if (section.characters.isEmpty()) {
            1
        } else {
            section.characters.size
        }
    }

    override fun getGroup(groupPosition: Int): Any? {
        return sections[groupPosition]
    }

    override fun getGroupCount(): Int {
        return sections.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        val section = getGroup(groupPosition) as AddressBookSection
        val headerView = view.findViewById<RelativeLayout>(R.id.view_header)
        val textView = view.findViewById<TextView>(R.id.txt_header)
        val dto = section.dto
        val type = ListKey.AddressBookSectionType.fromValue(dto.sectionType)
        
        // CWLS headers include the data centre name only when dcName is non-empty. Any other
        // section type uses sectionName itself as the string key.
        val headerText = when (type) {
            ListKey.AddressBookSectionType.LS -> ResourceUtil.formatString(context, "address_list_section_ls_head", listOf(dto.sectionName))
            ListKey.AddressBookSectionType.FC -> ResourceUtil.formatString(context, "address_list_section_fc_head", listOf(dto.sectionName))
            ListKey.AddressBookSectionType.CWLS -> {
                if (dto.dcName.isNotEmpty()) {
                    ResourceUtil.formatString(context, "address_list_section_cwls_dc_head", listOf(dto.sectionName, dto.dcName))
                } else {
                    ResourceUtil.formatString(context, "address_list_section_cwls_head", listOf(dto.sectionName))
                }
            }
            else -> ResourceUtil.formatString(context, dto.sectionName, null)
        }
        
        val groupIndicator = view.findViewById<QUANEFENAppIcon>(R.id.group_indicator)
        val count = groupCount
        // A single FC section hides the indicator, a single LS or CWLS section shows it, and two
        // or more sections always show it.
        val showIndicator = count > 1 || (count >= 1 && (type == ListKey.AddressBookSectionType.LS || type == ListKey.AddressBookSectionType.CWLS))
        
        if (showIndicator) {
            groupIndicator.visibility = View.VISIBLE
            val iconRes = if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown
            groupIndicator.setText(iconRes)
        } else {
            groupIndicator.visibility = View.GONE
        }
        
        textView?.text = headerText
        headerView?.visibility = View.VISIBLE
        return view
    }

    override fun hasStableIds(): Boolean {
        // Ids are plain positions, so they change whenever sections is replaced or reordered.
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Only character rows can be selected; the header and placeholder rows cannot.
        return getChild(groupPosition, childPosition) is AddressBookCharacter2
    }
}
