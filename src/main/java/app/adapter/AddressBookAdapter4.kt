/*
 * Presents address-book sections as an expandable list, with each section as a group and its
 * characters as children; a section with no characters shows one warning child instead. Selection
 * state is never stored here. Every checked, included and selection-mode answer comes from
 * Callbacks, and the adapter only copies those answers onto checkboxes. Each item-row bind also
 * calls refreshCheckStates, which walks every group and its on-screen children to resync
 * checkboxes already drawn. Row clicks and header checkbox clicks go to listener objects that are
 * handed this adapter.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.SightDataCache
import app.chat.row.CharacterRowBinder
import app.chat.viewholder.CharacterViewHolder
import com.quanefen.sight.app.data.ListKey
import app.dto.AddressBookCharacter2
import app.error.RecordEntry
import app.listeners.ActionClickListener
import app.adapter.ClickHandler as AddressBookRowClickListener
import app.adapter.ClickAction as CheckBoxClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.StringUtils
import com.quanefen.sight.db.room.data.AddressBookSectionData
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Both listView and callbacks may be null. With null callbacks, every `== true` query reads as
 * false, and with a null listView, refreshCheckStates finds no views to update.
 */
class AddressBookAdapter4(
        private val context: Context,
        val listView: ExpandableListView?,
        val callbacks: Callbacks?
) : BaseExpandableListAdapter() {

    /**
     * Within this adapter, only isChecked, isIncluded and isSelectionMode are read.
     */
    interface Callbacks {
        fun isHidden(id: String): Boolean
        fun isSelectionMode(): Boolean
        fun isChecked(id: String): Boolean
        fun isIncluded(id: String): Boolean
        fun setChecked(id: String, checked: Boolean)
        fun setGroupChecked(id: String, checked: Boolean)
        fun onSelectionChanged()
    }

    /**
     * Group positions index straight into this list, and child positions index into each section's
     * characters.
     */
    var sections: List<AddressBookSectionData> = emptyList()

    /**
     * An empty section returns false, so a section showing only the warning placeholder never
     * counts as fully selected. For example, with 3 characters of which 2 are checked, all() stops
     * at the unchecked one and the result is false.
     */
    fun areAllChildrenSelected(groupPos: Int): Boolean {
        val section = sections[groupPos]
        if (section.characters.isEmpty()) return false
        return section.characters.all { callbacks?.isChecked(it.cid) == true }
    }

    // Syncs the visible group and child checkboxes with the callback state.
    // The group given by skipIndex is never jumped to its final drawable state.
    fun refreshCheckStates(skipIndex: Int?) {
        // Each group position is packed, turned into a flat list position, and offset by
        // firstVisiblePosition to find its attached view. For example, flat position 12 with first
        // visible 10 gives getChildAt(2), and rows that are off screen give null.
        for (gp in 0 until groupCount) {
            val packed = ExpandableListView.getPackedPositionForGroup(gp)
            val flat = listView?.getFlatListPosition(packed) ?: 0
            val view = listView?.getChildAt(flat - (listView?.firstVisiblePosition ?: 0))
            val isChecked = areAllChildrenSelected(gp)
            val checkbox = view?.findViewById<CheckBox>(R.id.checkbox)
            // The drawable is snapped only when the checked state is not changing, so a real
            // toggle keeps its transition animation.
            val doAnimation = checkbox != null && (skipIndex == null || skipIndex != gp) && isChecked == checkbox.isChecked
            val childrenCount = getChildrenCount(gp)
            var childIndex = 0
            while (childIndex < childrenCount) {
                // Any exception is swallowed for each child, so a failing lookup skips only that
                // child and the loop goes on.
                try {
                    val packedChild = ExpandableListView.getPackedPositionForChild(gp, childIndex)
                    val flatChild = listView?.getFlatListPosition(packedChild) ?: 0
                    val childView = listView?.getChildAt(flatChild - (listView?.firstVisiblePosition ?: 0))
                    // Warning placeholder rows have no character checkbox to sync, so only item
                    // rows are touched.
                    if (childView != null && getChildType(gp, childIndex) == TYPE_ITEM) {
                        val character = getChild(gp, childIndex) as? AddressBookCharacter2

                        if (character != null) {
                            val childCB = childView.findViewById<CheckBox>(R.id.checkbox)
                            childCB?.isChecked = callbacks?.isChecked(character.cid) == true
                        }
                    }
                } catch (ex: Exception) {
                }
                childIndex++
            }
            // The group checkbox is updated after its children, from the all-selected result
            // worked out before the loop.
            checkbox?.apply {
                this.isChecked = isChecked
                if (doAnimation) jumpDrawablesToCurrentState()
            }
        }
    }

    /**
     * An empty section yields the cached blank-filter object, which getChildView casts to
     * RecordEntry. The `!!` throws if the cache returns null.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val parent = this.sections[groupPosition]
        return (if (parent.characters.isEmpty())
            SightDataCache.findTyped("Address_Filter_Blank")
        else
            parent.characters[childPosition])!!
    }

    /**
     * Ids are plain child positions, which is why hasStableIds returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    /**
     * The type depends only on whether the section is empty, which keeps it consistent with
     * getChild and with the single placeholder counted by getChildrenCount.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val parent = this.sections[groupPosition]
        return if (parent.characters.isEmpty()) {
            TYPE_WARNING
        } else {
            TYPE_ITEM
        }
    }

    /**
     * Declaring two types lets the list view recycle item rows and warning cells separately, so a
     * convertView always matches the requested type.
     */
    override fun getChildTypeCount() = TYPE_COUNT

    override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
    ): View {

        val childType = getChildType(groupPosition, childPosition)

        if (childType == TYPE_ITEM) {
            val item = getChild(groupPosition, childPosition) as? AddressBookCharacter2
            val view: View
            val holder: CharacterViewHolder

            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                view = inflater.inflate(R.layout.row_address_book, parent, false)
                holder = CharacterViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                // A recycled view without a CharacterViewHolder tag is returned as it is, unbound.
                holder = view.tag as? CharacterViewHolder ?: return convertView
            }

            // When the child is not an AddressBookCharacter2, the freshly inflated or recycled
            // view is returned without binding.
            if (item == null) return view

            val binder = CharacterRowBinder(
                    context,
                    item,
                    holder,
                    childPosition,
                    getChildrenCount(groupPosition)
            )

            // Selector is always visible
            binder.bind(true)
            // The selector is forced visible after the binder runs.
            holder.selectorView.visibility = View.VISIBLE

            val isIncludedInGroup = callbacks?.isIncluded(item.cid) == true
            val isSelectionMode = callbacks?.isSelectionMode() == true

            // In selection mode, a character already included is shown with the member indicator
            // and has no checkbox and no click listener, so it cannot be toggled.
            if (isSelectionMode && isIncludedInGroup){
                holder.alreadyMemberBase.visibility = View.VISIBLE
                holder.alreadyMemberIndicator.visibility = View.VISIBLE
                holder.checkBox.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
                // Every child bind walks all groups and their visible children, so each bind costs
                // work in proportion to the whole list.
                refreshCheckStates(null)
                return view
            } else {
                holder.alreadyMemberBase.visibility = View.GONE
                holder.alreadyMemberIndicator.visibility = View.GONE
                holder.checkBox.visibility = View.VISIBLE
                holder.itemView.setOnClickListener(AddressBookRowClickListener(
                        holder,
                        this,
                        groupPosition,
                        item
                ))
                // The checkbox ignores taps so the row listener handles toggling. Its state comes
                // from callbacks, and jumping the drawable stops a recycled row from animating to
                // its new state.
                holder.checkBox.isClickable = false
                holder.checkBox.isChecked = callbacks?.isChecked(item.cid) == true
                holder.checkBox.jumpDrawablesToCurrentState()
                refreshCheckStates(null)
                return view
            }
        } else {
            val item = getChild(groupPosition, childPosition) as RecordEntry
            val v: View
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                v = inflater.inflate(R.layout.warning_cell, parent, false)
            } else {
                v = convertView
            }
            // The cast requires the root of warning_cell to be a Warning view.
            val warning = v as Warning
            warning.setWarning(item)
            return warning
        }
    }

    /**
     * With no sections this still reports 1. A section with 5 characters reports 5, and an empty
     * section reports 1 for its placeholder.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        if (sections.isEmpty())
            return 1
        val parent = this.sections[groupPosition]
        return if (parent.characters.isEmpty()) 1 else parent.characters.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return this.sections[groupPosition]
    }

    override fun getGroupCount() = this.sections.size

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val group = getGroup(groupPosition) as AddressBookSectionData
        val v = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        val viewHeader = v.findViewById<RelativeLayout>(R.id.view_header)
        val textHeader = v.findViewById<TextView>(R.id.txt_header)

        // LS, FC and CWLS headers use format keys with the section name, and CWLS also adds the
        // data-center name when it is non-empty. ADDITIONAL and any other type pass sectionName
        // itself as the resource key.
        val head = when (ListKey.AddressBookSectionType.fromValue(group.dto.sectionType)) {
            ListKey.AddressBookSectionType.LS -> {
                ResourceHelper.formatString(context, "address_list_section_ls_head", (StringUtils.argOf(group.dto.sectionName)))
            }
            ListKey.AddressBookSectionType.FC -> {
                ResourceHelper.formatString(context, "address_list_section_fc_head", (StringUtils.argOf(group.dto.sectionName)))
            }
            ListKey.AddressBookSectionType.ADDITIONAL -> {
                ResourceHelper.formatString(context, group.dto.sectionName, null)
            }
            ListKey.AddressBookSectionType.CWLS -> {
                if (group.dto.dcName.isNotEmpty()) {
                    ResourceHelper.formatString(context, "address_list_section_cwls_dc_head", (StringUtils.argsOf(arrayOf(group.dto.sectionName, group.dto.dcName))))
                } else {
                    ResourceHelper.formatString(context, "address_list_section_cwls_head", (StringUtils.argOf(group.dto.sectionName)))
                }
            }
            else -> {
                ResourceHelper.formatString(context, group.dto.sectionName, null)
            }
        }

        val selectCheckbox = v.findViewById<CheckBox>(R.id.checkbox)
        selectCheckbox.visibility = View.VISIBLE
        // The listener gets child position 0 and the checkbox itself, along with the group
        // position.
        selectCheckbox.setOnClickListener(CheckBoxClickListener(this, groupPosition, 0, selectCheckbox))
        selectCheckbox.isChecked = areAllChildrenSelected(groupPosition)
        // The checkbox is enabled in selection mode, or when at least one character is not yet
        // included. Outside selection mode, a section where every character is included, or an
        // empty section, gets a disabled checkbox.
        selectCheckbox.isEnabled = callbacks?.isSelectionMode() == true || group.characters.any{ callbacks?.isIncluded(it.cid) != true }
        selectCheckbox.jumpDrawablesToCurrentState()

        val groupIndicator = v.findViewById<QUANEFENAppIcon>(R.id.group_indicator)
        // The expand/collapse indicator appears only when there is more than one group.
        if (groupCount > 1) {
            groupIndicator.visibility = View.VISIBLE
            groupIndicator.setText(
                    if (isExpanded)
                        R.string.ICON_app_action_slideup
                    else
                        R.string.ICON_app_action_slidedown
            )
        } else {
            groupIndicator.visibility = View.GONE
        }

        // Header taps go to ActionClickListener along with the parent view, the section, its
        // position and the fixed value 2.
        viewHeader.setOnClickListener(ActionClickListener(parent, this, group, groupPosition, 2))
        textHeader?.text = head
        viewHeader.visibility = View.VISIBLE

        return v
    }

    /**
     * Ids are positions, so they change whenever sections is replaced.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    companion object {
        /**
         * View type values must run from 0 to TYPE_COUNT minus 1, as the list view's recycling
         * requires.
         */
        const val TYPE_ITEM = 0
        const val TYPE_WARNING = 1
        const val TYPE_COUNT = 2
    }
}
