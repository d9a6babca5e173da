/*
 * Builds a screen for picking a chat room icon, fed by three values from the launching intent. It
 * lists an untitled section of character rows first, then one titled section per icon category
 * from SightDataCache, with every group expanded. The adapter calls back through onIconSelected
 * when a row is chosen; that stores the pick and finishes. finish then hands selectedIcon and
 * selectedSetting back to the caller as the activity result.
 */
package com.quanefen.sight.view

import app.adapter.ChatRoomIconAdapter
import android.os.Bundle
import android.widget.ExpandableListView
import app.activity.SightDataCache
import app.error.NumberLabel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.ListRow
import app.data.ListRowItem
import app.data.ListRowProfile
import app.data.ListSection
import app.listeners.GroupClickHandler
import model.ChatRoomIcon
import util001.framework.init.BundleAccessor

class ChatRoomIconSettingActivity : SightBaseActivity(), ChatRoomIconAdapter.ChatRoomIconListener {
    /**
     * Starts as the icon passed in by the caller and is replaced by the adapter's pick; finish
     * returns whatever it holds.
     */
    var selectedIcon: ChatRoomIcon? = null
    /**
     * Stays null unless a row is picked, so a back press returns a null setting.
     */
    var selectedSetting: ListRow? = null
    var originalIcon: ChatRoomIcon? = null
    var selfCharacter: ListRowProfile? = null
    lateinit var iconGroupListView: ExpandableListView
    lateinit var iconGroupListAdapter: ChatRoomIconAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup if the activity is already finishing, so no layout or list is built.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_chat_room_icon_setting)
        setTitleText(R.string.m023_title)
        originalIcon =
            intent.getSerializableExtra(BundleAccessor.KEY_NAME_ORIGINAL_ICON) as ChatRoomIcon?
        selectedIcon =
            intent.getSerializableExtra(BundleAccessor.KEY_NAME_SELECTED_ICON) as ChatRoomIcon?
        selfCharacter =
            intent.getSerializableExtra(BundleAccessor.KEY_NAME_SELF_CHARACTER) as ListRowProfile?
        val expandableList = findViewById<ExpandableListView>(R.id.expandable_icon_group_list)
        iconGroupListView = expandableList
        iconGroupListAdapter = ChatRoomIconAdapter(this, this)
        iconGroupListView.setAdapter(iconGroupListAdapter)
        if (selectedIcon != null) {
            val characterId = selectedIcon!!.cid
            // An icon without a character falls back to the own character
            if (characterId.isEmpty() && selfCharacter == null) {
                val sight = getApplicationContext() as SightApplication
                val profile = sight.getProfile()!!
                selfCharacter = ListRowProfile(
                    profile.characterId,
                    profile.name,
                    profile.portrait
                )
            }
            // The adapter only receives the incoming icon when one was passed; otherwise its
            // chatRoom is left untouched.
            iconGroupListAdapter.chatRoom = selectedIcon
        }
        // Filled only when the original icon names a character that differs from the session id,
        // and then it is built from the app's profile.
        var originalCharacter: ListRowProfile? = null
        if (originalIcon != null) {
            val characterId = originalIcon!!.cid
            if (characterId.isNotEmpty()) {
                val sight = getApplicationContext() as SightApplication
                if (characterId != sight.getSessionId()) {
                    val profile = sight.getProfile()!!
                    originalCharacter = ListRowProfile(
                        profile.characterId,
                        profile.name,
                        profile.portrait
                    )
                }
            }
        }
        // Holds the own character first, then the original character, so this list has zero, one
        // or two rows.
        val characterRows = ArrayList<ListRow>()
        if (selfCharacter != null) {
            characterRows.add(selfCharacter as ListRow)
        }
        if (originalCharacter != null) {
            characterRows.add(originalCharacter)
        }
        val sections = ArrayList<ListSection>()
        // This section is always added first, even with no rows, so category sections start at
        // index 1.
        sections.add(ListSection(null, characterRows))
        // Icons grouped by category, keeping the order of first appearance
        val grouped = LinkedHashMap<NumberLabel, MutableList<ListRow>>()
        // For example, categories A, B, A in the cache give section A with two items, then section
        // B with one.
        for (icon in SightDataCache.getGroups()!!) {
            val category = icon.category
            if (grouped[category] == null) {
                grouped.put(category, ArrayList<ListRow>())
            }
            grouped[category]!!.add(ListRowItem(icon))
        }
        for (entry in grouped.entries) {
            val category = entry.key
            val items = entry.value
            val context: android.content.Context = this
            // The category label is formatted with no arguments.
            val categoryText = ResourceUtil.formatString(context, category.label, null)
            sections.add(ListSection(categoryText, items))
        }
        // Replaces the adapter's group list in place before notifying it, so it redraws with the
        // new sections.
        val groups = iconGroupListAdapter.groups
        groups.clear()
        groups.addAll(sections)
        iconGroupListAdapter.notifyDataSetChanged()
        var groupIndex = 0
        val groupCount = iconGroupListAdapter.groupCount
        // Expands each group in turn from index 0 to groupCount - 1 so every icon is visible at
        // once.
        if (0 < groupCount) {
            do {
                iconGroupListView.expandGroup(groupIndex)
                groupIndex = groupIndex + 1
            } while (groupIndex < groupCount)
        }
        iconGroupListView.setOnGroupClickListener(GroupClickHandler(0))
    }

    /**
     * Called by the adapter; finish runs before the back transition is set.
     */
    override fun onIconSelected(icon: ChatRoomIcon, setting: ListRow) {
        selectedIcon = icon
        selectedSetting = setting
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_right)
    }

    override fun finish() {
        // Runs on every finish, including a back press, so the caller always gets RESULT_OK with
        // the current icon and setting under ICON_DATA and ICON_SETTING.
        val resultValue = BundleAccessor.RESULT_INTENT_VALUE
        val goIntent = android.support.v4.media.session.a_2.g(BundleAccessor.RESULT_INTENT_TAG, resultValue)
        goIntent.putExtra("ICON_DATA", selectedIcon)
        goIntent.putExtra("ICON_SETTING", selectedSetting)
        setResult(RESULT_OK, goIntent)
        super.finish()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
