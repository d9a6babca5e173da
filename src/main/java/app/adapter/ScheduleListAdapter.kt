/*
 * Binds date-grouped schedules to a two-level expandable list, with one header row per date group
 * and one schedule row per child. setGroups must run first: it copies the groups and alarm map and
 * resolves the character for each schedule through the listener. Schedules it cannot resolve at
 * once are sent to one async observeAlarms call, and the list is invalidated again when that call
 * answers or fails. getChildView then works out colors, icons, the entry-status panel and the
 * context menu for each row from the schedule, its resolved character and its alarm. Row clicks
 * and long clicks are handed to a ScheduleScreenState built for each bound row.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import address.book.ImageUtil
import app.activity.SightDataCache
import app.chat.row.CharacterIdFilter
import app.chat.row.ScheduleIdFilter
import app.chat.row.ScheduleScreenState
import app.chat.viewholder.ScheduleViewHolder
import app.data.FilterPredicate
import app.data.ScheduleGroups.DateGroup
import graphics.DrawableTintUtil
import app.dto.AddressBookCharacter2
import app.error.ScheduleAlarm
import app.listeners.ClickDispatcher
import app.model.MarketListingModels.CachedSchedule
import app.ui2.ScheduleListMenu
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ContextColors
import com.quanefen.sight.common.util.CursorUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.StringUtils
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ScheduleListAdapter(
    private val context: Context?,
    private val listener: ScheduleListListener?,
    private val headerVisible: Boolean
) : BaseExpandableListAdapter() {

    /**
     * Callbacks the adapter uses to look up characters. findSchedule is the synchronous lookup and
     * observeAlarms the async one. The other methods are handed to each row's ScheduleScreenState.
     */
    interface ScheduleListListener {
        fun observeAlarms(cids: List<String>, alarmCallback: (List<AddressBookCharacter2?>) -> Unit, errorCallback: (Throwable) -> Unit)
        fun findSchedule(cid: String): AddressBookCharacter2?
        fun onOwnerChanged(ownerId: String)
        fun onScheduleClicked(schedule: CachedSchedule)
        fun onJoinRequested(schedule: CachedSchedule)
        fun onScheduleJoined(sid: String)
        fun onScheduleRemoved(sid: String)
        fun onScheduleUpdated(characterInfo: AddressBookCharacter2)
    }

    /**
     * Holds the groups given to the last setGroups call; both getGroupCount and getChildrenCount
     * read from this list.
     */
    private val groups = ArrayList<DateGroup>()
    /**
     * Maps a schedule id to its resolved character. Rows whose id is missing here are drawn with a
     * placeholder character.
     */
    private val schedulesById = LinkedHashMap<String, AddressBookCharacter2>()
    /**
     * Maps a schedule id to the character id still waiting for the async lookup. It is rebuilt on
     * each setGroups call.
     */
    private val cidBySid = LinkedHashMap<String, String>()
    /**
     * Alarms keyed by schedule id; getChildView passes the matching one into each row's state.
     */
    private var alarmMap: Map<String, ScheduleAlarm> = LinkedHashMap()
    /**
     * Read once when the adapter is built, then compared with schedule owners for the leader icon,
     * the declined counts and menu ownership.
     */
    private val myCharacterId = SightApplication.instance.myCharacterId
    private var lastViewedTime: Long = 0L

    /**
     * Replaces all adapter data. The async lookup may call back later; on success, on an empty
     * result and on error it always ends by invalidating the list, so rows drawn with placeholder
     * characters get redrawn.
     */
    fun setGroups(groups: List<DateGroup>, scheduleAlarmMap: Map<String, ScheduleAlarm>, lastViewedTime: Long) {
        alarmMap = scheduleAlarmMap
        this.lastViewedTime = lastViewedTime
        this.groups.clear()
        this.groups.addAll(groups)
        schedulesById.clear()
        cidBySid.clear()
        for (group in groups) {
            for (schedule in group.schedules) {
                // Looks each schedule up synchronously first. If the same sid appears twice, the
                // later entry overwrites the earlier one in either map.
                val character = listener?.findSchedule(schedule.cid)
                if (character == null) {
                    cidBySid[schedule.sid] = schedule.cid
                } else {
                    schedulesById[schedule.sid] = character
                }
            }
        }
        // With nothing pending or no listener there is no async lookup, so the list redraws right
        // away instead of waiting for a callback.
        if (cidBySid.isEmpty() || listener == null) {
            notifyDataSetInvalidated()
            return
        }
        // Only the pending character ids are sent. The callback matches each returned character
        // back to a sid by cid; null entries and ids with no match are skipped and keep the
        // placeholder.
        listener?.observeAlarms(cidBySid.values.toList(), { list: List<AddressBookCharacter2?> ->
            if (list.isEmpty()) {
                notifyDataSetInvalidated()
            } else {
                for ((scheduleKey, cid) in cidBySid) {
                    // With a list such as [null, c(cid=B)] and pending {s1→A, s2→B}, only s2 gets
                    // a character.
                    val character = list.firstOrNull { it?.cid == cid } ?: continue
                    schedulesById[scheduleKey] = character
                }
                notifyDataSetInvalidated()
            }
        }, { notifyDataSetInvalidated() })
    }

    /**
     * Children are located by position only, which is why getChildId returns the child position
     * and hasStableIds is false.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition].schedules[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Builds one schedule row. Flag-driven colors are resolved first, then alarm, repeat and
     * period, then the entry-status panel, and last the context menu, click handlers and the
     * bottom padding.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        val obj = getChild(groupPosition, childPosition)
        val schedule = obj as? CachedSchedule
        val view: View
        val holder: ScheduleViewHolder?

        if (convertView != null) {
            view = convertView
            // A recycled view is reused only through its holder tag. A view whose tag is not a
            // ScheduleViewHolder leads to the hidden row below.
            holder = view.tag as? ScheduleViewHolder
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.row_schedule_list, parent, false)
            holder = ScheduleViewHolder(view)
            view.tag = holder
        }

        // If the child is not a CachedSchedule or there is no holder, the row is hidden.
        // Visibility is then set back to VISIBLE on every normal bind, because recycled views may
        // arrive hidden.
        if (schedule == null || holder == null) {
            view.visibility = View.GONE
            return view
        }
        view.visibility = View.VISIBLE

        var characterInfo = schedulesById[schedule.sid]
        // The placeholder carries only the schedule's cid, so ownership and block checks further
        // down still have a character to read before the async lookup fills the map.
        if (characterInfo == null) {
            characterInfo = AddressBookCharacter2(0)
            characterInfo.cid = schedule.cid
        }

        val state = ScheduleScreenState(context, holder, listener, schedule, characterInfo,
            myCharacterId, alarmMap[schedule.sid], lastViewedTime)

        holder.startTimeText.text = ResourceUtil.ResourceHelper.formatTemplate(context,
            "format_schedule_list_time", StringUtils.splitDateParts(schedule.startTime))

        var title: String? = schedule.title

        val scheduleItems = SightDataCache.getItems()
        // Looks up the category entry for this schedule in the cached items. The icon is shown
        // only when a match exists, and it is hidden explicitly so recycled rows lose any old
        // icon.
        val category = CursorUtil.find(scheduleItems, FilterPredicate(6, ScheduleIdFilter(state)))
        if (category != null) {
            holder.categoryImage.setImageResource(
                ResourceUtil.ResourceHelper.getAttrId(context, category.iconName))
        }
        holder.categoryImage.visibility = if (category != null) View.VISIBLE else View.GONE

        val todayDate = state.todayDate
        val scheduleTime = schedule.startTime
        holder.alertIcon.visibility = if (isAlertVisible(schedule, todayDate)) View.VISIBLE else View.GONE

        // The alert badge gets the disabled color when the schedule starts at or before
        // state.lastUpdated, and the active color otherwise.
        val alertColorAttr: String = if (scheduleTime <= state.lastUpdated) {
            "BadgeAlertBgDisableColor"
        } else {
            "BadgeAlertBgColor"
        }
        val alertColor = ResourceUtil.ResourceHelper.getAttrId(context, alertColorAttr)
        ImageUtil.tintBackground(context, holder.alertIcon, alertColor)

        // True for zero or one counted participants. It hides the leader icon and later decides
        // between the cancel and delete menu items.
        val isSingleOrNone = schedule.joinStatus.totalCount() <= 1
        holder.leaderIcon.visibility = if (!isSingleOrNone && schedule.cid == myCharacterId) View.VISIBLE else View.GONE

        val totalCount = schedule.joinStatus.totalCount()
        val bgAttr: String
        val timeAttr: String

        // A count of exactly one picks the "Mine" panel and time colors; zero or two and more pick
        // the base colors.
        if (totalCount != 1) {
            timeAttr = "SchedulePanelTimeTxtBaseColor"
            bgAttr = "SchedulePanelBgBaseColor"
        } else {
            bgAttr = "SchedulePanelBgMineColor"
            timeAttr = "SchedulePanelTimeTxtMineColor"
        }

        var timeAttrResolved = timeAttr
        var bgAttrResolved = bgAttr
        var titleColorAttr = "SchedulePanelTitleTxtBaseColor"

        // The checks below run in order and each one overrides the ones before it, so a deleted
        // schedule beats a blocked owner, which beats a canceled one, which beats a closed one.
        // For example, a closed and canceled schedule from a blocked owner gets the block colors
        // and the masked title.
        if (schedule.closed) {
            bgAttrResolved = "SchedulePanelBgCloseColor"
        }
        if (schedule.canceled) {
            timeAttrResolved = "SchedulePanelTimeTxtCancelColor"
            bgAttrResolved = "SchedulePanelBgCancelColor"
            titleColorAttr = "SchedulePanelTitleTxtCancelColor"
        }
        if (characterInfo.isBlockedOrBlackList) {
            title = ResourceUtil.ResourceHelper.formatString(context, "common_mask_character", null)
            bgAttrResolved = "SchedulePanelBgBlockColor"
            titleColorAttr = "SchedulePanelTitleTxtBlockColor"
            timeAttrResolved = "SchedulePanelTimeTxtBlockColor"
        }
        // Any positive deletion timestamp replaces the title, even one already masked for a
        // blocked owner.
        if (schedule.scheduleDeletedAt > 0L) {
            title = context?.getString(R.string.schedule_owner_delete)
            timeAttrResolved = "SchedulePanelTimeTxtCancelColor"
            bgAttrResolved = "SchedulePanelBgCancelColor"
            titleColorAttr = "SchedulePanelTitleTxtCancelColor"
        }

        holder.titleText.text = title
        holder.titleText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, titleColorAttr))

        val bgColor = ResourceUtil.ResourceHelper.getAttrId(context, bgAttrResolved)
        ImageUtil.tintBackground(context, holder.scheduleView, bgColor)

        // Time text and icon share the resolved time color. The counters and the closed icon
        // follow the title color, so they grey out together with the title.
        holder.timeIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, timeAttrResolved))
        holder.timeText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, timeAttrResolved))
        holder.declinedText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, titleColorAttr))
        holder.unansweredText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, titleColorAttr))
        holder.acceptedText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, titleColorAttr))
        holder.closedIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, titleColorAttr))

        // The row state's schedule value is read here as the alarm. A missing alarm or a negative
        // offset hides the icon.
        val scheduleAlarm = state.schedule
        val alarmIcon = holder.scheduleAlarmIcon
        if (scheduleAlarm == null || scheduleAlarm.offset < 0) {
            alarmIcon.visibility = View.GONE
        } else {
            // For a non-negative offset the alarm fires that many minutes before the start; for
            // example, a start of 10:00 with a 15-minute offset gives 9:45.
            val alarmStart = schedule.startTime ?: 0L
            val alarmOffset = SightDataCache.findRow(scheduleAlarm.rowId)!!.minutes
            val alarmTime: Long
            if (alarmOffset >= 0) {
                alarmTime = alarmStart - TimeUnit.MINUTES.toMillis(alarmOffset.toLong())
            } else {
                alarmTime = alarmOffset.toLong()
            }
            // Once the computed alarm time has passed, the icon switches to the disabled color.
            val alarmColorAttr: String = if (alarmTime < Calendar.getInstance().timeInMillis) {
                "ScheduleAlarmIconDisableColor"
            } else {
                "ScheduleAlarmIconOnColor"
            }
            alarmIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, alarmColorAttr))
            alarmIcon.visibility = View.VISIBLE
        }

        holder.repeatIcon.visibility = if (schedule.repetition && schedule.myStatus != null)
            View.VISIBLE else View.GONE

        val startPeriod = ResourceUtil.ResourceHelper.formatTemplate(context,
            "format_schedule_panel_period_time", StringUtils.splitDateParts(schedule.startTime))
        // When start equals end, no range is built: the period stays empty and both the time icon
        // and the time text are hidden.
        val endPeriod = if (schedule.startTime == schedule.endTime) ""
            else ResourceUtil.ResourceHelper.formatTemplate(context,
                "format_schedule_panel_period_time", StringUtils.splitDateParts(schedule.endTime))
        val period = if (schedule.startTime == schedule.endTime) ""
            else ResourceUtil.ResourceHelper.expandTemplate(context, "format_schedule_list_period",
                StringUtils.toList(startPeriod, endPeriod), null)

        holder.timeText.text = period
        val periodVisibility = if (period.isEmpty()) View.GONE else View.VISIBLE
        holder.timeIcon.visibility = periodVisibility
        holder.timeText.visibility = periodVisibility

        val myStatus = schedule.myStatus.status
        val entryView = holder.entryView
        val entryIcon = holder.entryIcon
        val entryText = holder.entryText
        val navigationIcon = holder.navigationIcon

        // The entry panel appears only when the user has a status on a schedule with more than one
        // counted participant. Deletion is checked first, then cancellation, then closure, and
        // closure only for statuses 0 and 3.
        if (myStatus != null && totalCount > 1) {
            if (schedule.scheduleDeletedAt > 0L) {
                holder.showNavigationIcon()
                navigationIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusTxtCancelColor"))
                tintLayerBackground(context, entryView,
                    ResourceUtil.ResourceHelper.getAttrId(context, "ScheduleStatusBgCancelColor"))
                // The deleted and canceled branches differ only in the status string; both use the
                // cancel palette and the alert-triangle glyph at 12sp.
                holder.showEntryIcon(R.string.ICON_app_symbol_alert_triangle)
                entryIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusIconCancelColor"))
                entryIcon.setTextSize(12.0f)
                holder.showEntryText(R.string.schedule_status_delete)
                entryText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusTxtCancelColor"))
            } else if (schedule.canceled) {
                holder.showNavigationIcon()
                navigationIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusTxtCancelColor"))
                tintLayerBackground(context, entryView,
                    ResourceUtil.ResourceHelper.getAttrId(context, "ScheduleStatusBgCancelColor"))
                holder.showEntryIcon(R.string.ICON_app_symbol_alert_triangle)
                entryIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusIconCancelColor"))
                entryIcon.setTextSize(12.0f)
                holder.showEntryText(R.string.schedule_status_cancel)
                entryText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusTxtCancelColor"))
            } else if (schedule.closed && (myStatus == 0 || myStatus == 3)) {
                holder.showNavigationIcon()
                navigationIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusTxtCloseColor"))
                tintLayerBackground(context, entryView,
                    ResourceUtil.ResourceHelper.getAttrId(context, "ScheduleStatusBgCloseColor"))
                holder.showEntryIcon(R.string.ICON_app_symbol_lock)
                entryIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusIconCloseColor"))
                entryIcon.setTextSize(12.0f)
                holder.showEntryText(R.string.schedule_status_closure)
                entryText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusTxtCloseColor"))
            } else {
                val closedIcon = holder.closedIcon
                val statusImage = holder.entryImage
                val joinStatusIcon = holder.joinStatusLayout
                val declinedImage = holder.declinedIcon
                val joinStatus = schedule.joinStatus

                // Any status other than 0, 1, 2 or 3 matches no branch here, and the recycled
                // panel contents are left unchanged apart from becoming visible.
                when (myStatus) {
                    // Statuses 0 and 3 show the mail glyph and a request or reset label; a blocked
                    // owner switches the text to the block alert color.
                    0, 3 -> {
                        val statusAttr: String = if (characterInfo.isBlockedOrBlackList) {
                            "ScheduleStatusBlockTxtAlertColor"
                        } else {
                            "ScheduleStatusTxtAlertColor"
                        }
                        holder.showNavigationIcon()
                        navigationIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, statusAttr))
                        holder.showEntryIcon(R.string.ICON_app_symbol_mail)
                        entryIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, statusAttr))
                        entryIcon.setTextSize(16.0f)
                        tintLayerBackground(context, entryView,
                            ResourceUtil.ResourceHelper.getAttrId(context, "ScheduleStatusBgAlertColor"))
                        holder.showEntryText(if (myStatus == 3) R.string.schedule_status_reset
                            else R.string.schedule_status_request)
                        entryText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, statusAttr))
                    }
                    1 -> {
                        joinStatusIcon.visibility = View.VISIBLE
                        navigationIcon.visibility = View.GONE
                        tintLayerBackground(context, entryView,
                            ResourceUtil.ResourceHelper.getAttrId(context, "ScheduleStatusBgEntryColor"))
                        // An empty status text is replaced with a fixed key before the lookup.
                        // When no class/job entry matches, the entry icon is hidden.
                        var classJobId = schedule.myStatus.text
                        if (classJobId.isNullOrEmpty()) {
                            classJobId = "INVALID"
                        }
                        val classJob = CursorUtil.find(SightDataCache.getScheduleItems(),
                            FilterPredicate(7, CharacterIdFilter(classJobId)))
                        if (classJob != null) {
                            // The text is cleared so that the glyph text from an earlier bind does
                            // not draw over the icon background.
                            entryIcon.text = null
                            entryIcon.setBackgroundResource(ResourceUtil.ResourceHelper.getAttrId(context, classJob.iconKey))
                            entryIcon.visibility = View.VISIBLE
                        }
                        entryIcon.visibility = if (classJob == null) View.GONE else View.VISIBLE
                        entryIcon.setTextSize(16.0f)
                        closedIcon.visibility = if (schedule.closed) View.VISIBLE else View.GONE
                        statusImage.setImageResource(ResourceUtil.ResourceHelper.getAttrId(context, "ScheduleJoinStatusIconOkImage"))
                        statusImage.visibility = View.VISIBLE
                        entryText.visibility = View.GONE
                        holder.acceptedText.text = joinStatus.accepted.toString()
                        if (schedule.cid == myCharacterId) {
                            // Declined counts, the sum of declined and declinedBase, are shown
                            // only when the schedule's cid is the current character.
                            holder.declinedText.text = (joinStatus.declined + joinStatus.declinedBase).toString()
                            declinedImage.visibility = View.VISIBLE
                            holder.declinedText.visibility = View.VISIBLE
                        } else {
                            declinedImage.visibility = View.GONE
                            holder.declinedText.visibility = View.GONE
                        }
                        holder.unansweredText.text = joinStatus.unanswered.toString()
                        entryText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleJoinNumTxtEntryColor"))
                    }
                    // Status 2 mirrors status 1 but uses the cross-square glyph and the no-entry
                    // colors in place of a class/job icon.
                    2 -> {
                        joinStatusIcon.visibility = View.VISIBLE
                        navigationIcon.visibility = View.GONE
                        holder.showEntryIcon(R.string.ICON_app_symbol_cross_square)
                        entryIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleStatusIconNgColor"))
                        entryIcon.setTextSize(16.0f)
                        tintLayerBackground(context, entryView,
                            ResourceUtil.ResourceHelper.getAttrId(context, "ScheduleStatusBgNoentryColor"))
                        closedIcon.visibility = if (schedule.closed) View.VISIBLE else View.GONE
                        statusImage.setImageResource(ResourceUtil.ResourceHelper.getAttrId(context, "ScheduleJoinStatusIconNgImage"))
                        statusImage.visibility = View.VISIBLE
                        entryText.visibility = View.GONE
                        holder.acceptedText.text = joinStatus.accepted.toString()
                        if (schedule.cid == myCharacterId) {
                            holder.declinedText.text = (joinStatus.declined + joinStatus.declinedBase).toString()
                            declinedImage.visibility = View.VISIBLE
                            holder.declinedText.visibility = View.VISIBLE
                        } else {
                            declinedImage.visibility = View.GONE
                            holder.declinedText.visibility = View.GONE
                        }
                        holder.unansweredText.text = joinStatus.unanswered.toString()
                        entryText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ScheduleJoinNumTxtNoentryColor"))
                    }
                }
            }
            entryView.visibility = View.VISIBLE
        } else {
            entryView.visibility = View.GONE
        }

        // A new menu is built on every bind, and context must be non-null here. Ownership is
        // decided by the resolved character's cid.
        val menu = ScheduleListMenu(context!!, holder.scheduleView)
        val isSingleAttendee = isSingleOrNone
        // Non-owners get only the "others" item, and only while the schedule is not deleted.
        if (characterInfo.cid != SightApplication.instance.myCharacterId) {
            menu.editItem?.setVisible(false)
            menu.cancelItem?.setVisible(false)
            menu.othersItem?.setVisible(schedule.scheduleDeletedAt <= 0L)
        } else {
            // For owners, edit stays available until cancellation. Cancel is offered only for
            // multi-participant schedules that are still active. Delete is offered when the owner
            // is alone or the schedule is already canceled. So a canceled schedule with 3
            // participants shows only delete.
            menu.editItem?.setVisible(!schedule.canceled)
            menu.cancelItem?.setVisible(!isSingleAttendee && !schedule.canceled)
            menu.deleteItem?.setVisible(isSingleAttendee || schedule.canceled)
            menu.othersItem?.setVisible(false)
        }

        // Click and long-click handlers wrap this row's state object, so every rebind replaces
        // them with ones that point at the current schedule.
        holder.scheduleView.setOnClickListener(ClickDispatcher(state, 14))
        holder.scheduleView.setOnLongClickListener(ContextMenuLongClickListener(2, menu, state))

        // Only the last child of a group gets the divider dimension as bottom padding, which
        // spaces the groups apart. Other rows reset it to zero, since views are recycled.
        val paddingBottom = if (isLastChild)
            context?.resources?.getDimensionPixelOffset(R.dimen.ScheduleListDivider) else 0
        holder.itemView.setPadding(holder.itemView.paddingLeft, holder.itemView.paddingTop,
            holder.itemView.paddingRight, paddingBottom ?: 0)

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].schedules.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Header views are reused as given. When headers are disabled, the header container is hidden
     * and the label is left unset.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val group = getGroup(groupPosition) as? DateGroup

        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.header_group_section, parent, false)

        val headerView = view.findViewById<RelativeLayout>(R.id.view_header)
        headerView?.visibility = if (headerVisible) View.VISIBLE else View.GONE

        if (!headerVisible) {
            return view
        }

        val headerText = view.findViewById<TextView>(R.id.txt_header)
        if (headerText != null) {
            // A group that is not a DateGroup sets the label to null, which clears the recycled
            // text.
            headerText.text = group?.dateLabel
        }

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Decides whether the update alert badge shows. It requires a status, more than one
     * participant and a non-null lastViewed. For a future start it returns updatedAt > lastViewed,
     * even when lastViewed is 0. For a start on or before todayDate a zero lastViewed returns
     * false. Example: start after today, lastViewed 0, updatedAt 5 gives true, while the same
     * values with a start before today give false.
     */
    private fun isAlertVisible(schedule: CachedSchedule?, todayDate: Long): Boolean {
        if (schedule == null || schedule.myStatus.status == null) {
            return false
        }
        if (schedule.joinStatus.totalCount() <= 1) {
            return false
        }

        val lastViewed = schedule.lastViewed ?: return false

        val startTime = schedule.startTime
        val updatedAt = schedule.updatedAt

        if (startTime > todayDate && updatedAt > lastViewed) {
            return true
        }
        if (startTime > todayDate) {
            return false
        }
        if (lastViewed == 0L) {
            return false
        }
        return updatedAt > lastViewed
    }

    // Tints the "item_tint" layer of a layered background, or the whole background otherwise.
    private fun tintLayerBackground(context: Context?, view: View?, colorRes: Int) {
        // A view with no background is left untouched.
        if (view == null) return
        val background = view.background ?: return
        // mutate() keeps the tint from spreading to other views that share the same drawable
        // state. When the layered background has an item_tint layer, only that layer is tinted.
        var drawable = background.mutate()
        if (background is LayerDrawable) {
            val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
            if (tintLayer != null) {
                drawable = tintLayer
            }
        }
        // Without a context the tint is skipped, but the view is still invalidated.
        if (context != null) {
            DrawableTintUtil.Impl.setTint(drawable, ContextColors.getColor(context, colorRes))
        }
        view.invalidate()
    }
}
