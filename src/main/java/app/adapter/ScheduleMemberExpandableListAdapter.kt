/*
 * Feeds an ExpandableListView with schedule applicants grouped by answer status. Each group row
 * shows a status title and a member count. Each child row shows one applicant's face image, name,
 * world, comment, job icon, leader mark and block state. Callers set the public `groups`,
 * `selected` and `unmuteIds`, and the rows only reflect changes once their views are bound again.
 * Child rows pass their item, and sometimes this adapter, to ClickDispatcher,
 * ContextMenuLongClickListener and MessageMenuLongClickListener, which handle taps and long
 * presses.
 */
package app.adapter

import android.content.Context
import android.support.v4.media.session.a_2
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
import app.chat.viewholder.MemberViewHolder as ScheduleMemberViewHolder
import app.dto.AddressBookCharacter2
import app.listeners.ClickDispatcher
import app.model.ListingModel
import app.model3.ClassJobInfo
import app.ui2.ScheduleMessageMenu
import app.ui2.SpanTouchMovement
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import pa.PicassoImageLoader

/**
 * スケジュール申込メンバー表示用のアダプタ
 *
 * @param context コンテキスト
 * @param listener スケジュール申込メンバーのイベントリスナ
 */
class ScheduleMemberExpandableListAdapter(
    val context: Context,
    val listener: ScheduleMemberListener,
    private val linkListener: SpanTouchMovement.LinkClickListener
) : BaseExpandableListAdapter() {
    /**
     * Callback contract supplied by the host, receiving either the chosen character or the chosen
     * member record.
     */
    interface ScheduleMemberListener {
        fun onCharacterSelected(character: AddressBookCharacter2)
        fun onCommentSelected(record: ListingModel.MemberRecord)
    }

    /**
     * The job list is read once at construction, so child rows look up job icons in this snapshot
     * and do not see later cache changes.
     */
    private val scheduleJobs: List<ClassJobInfo> = SightDataCache.getScheduleItems()
    private val myCharacter = SightApplication.myCharacter
    /**
     * The list is replaced as a whole, and group and child positions index straight into it.
     */
    var groups: List<ScheduleMemberListAdapter.ScheduleMemberGroupItem> = listOf()
    /**
     * The schedule whose `cid` marks which member row shows the leader label; null shows no label.
     */
    var selected: ListingModel.Schedule? = null
    /**
     * Holds the cids of blocked or blacklisted members whose hidden comments the user has chosen
     * to reveal; it drives the mute icon, the unmute text and the menu items.
     */
    val unmuteIds = mutableListOf<String>()

    /**
     * Ids are plain positions that shift whenever `groups` is replaced, so they are reported as
     * unstable.
     */
    override fun hasStableIds(): Boolean {
        return false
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

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var conv = convertView
        val group = getGroup(groupPosition) as ScheduleMemberListAdapter.ScheduleMemberGroupItem
        if (conv == null) {
            conv = LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        }
        val header = conv!!.findViewById<RelativeLayout>(R.id.view_header)
        // An empty group hides its header content, but the group row itself still exists.
        header.visibility = if (group.members.isEmpty()) View.GONE else View.VISIBLE
        val headerTitle = conv.findViewById<TextView>(R.id.txt_header)
        // Status 0, 1, 2 and 4 each set a title, while any other status sets none.
        when (group.status) {
            0 -> {
                headerTitle.text = context.getString(R.string.group_wait_answer)
            }
            1 -> {
                headerTitle.text = context.getString(R.string.group_entry)
            }
            2 -> {
                headerTitle.text = context.getString(R.string.group_no_entry)
            }
            4 -> {
                headerTitle.text = context.getString(R.string.schedule_status_reject)
            }
            else -> {}
        }

        val txtCount = conv.findViewById<TextView>(R.id.txt_count)
        // The badge shows the raw member count, for example "3" for a group of three.
        txtCount.text = group.members.size.toString()
        return conv
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val group = getGroup(groupPosition) as ScheduleMemberListAdapter.ScheduleMemberGroupItem
        return group.members.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val parent = getGroup(groupPosition) as ScheduleMemberListAdapter.ScheduleMemberGroupItem
        return parent.members[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val hld: ScheduleMemberViewHolder
        val view: View
        val item = getChild(groupPosition, childPosition) as ScheduleMemberListAdapter.ScheduleMemberChildItem
        // View holder pattern: the holder is stored in the view's tag on inflation and read back
        // when the view is recycled.
        if (convertView != null) {
            view = convertView
            hld = view.tag as ScheduleMemberViewHolder
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.row_schedule_member, parent, false)
            hld = ScheduleMemberViewHolder(view)
            view.tag = hld
        }

        val record = item.member
        // Blocked or blacklisted members have their image, name and world masked and their comment
        // hidden unless they are unmuted.
        val restricted = record.isBlockedOrBlackList
        // キャラクター画像
        val imageView = hld.memberImage
        var nameText = hld.memberNameText
        // "**" stays as the world text only for restricted rows.
        var worldText = "**"
        if (!restricted) {
            val portrait = record.portrait
            // The template comes from the game strings, or from the string table if that is empty,
            // and is filled with the portrait and the stored character image update time.
            val imagePath = ResourceUtil.formatString(
                context,
                SightDataCache.getGameString("IMG_CHARACTER_FACE").ifEmpty { SightDataCache.getString("IMG_CHARACTER_FACE") },
                listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString())
            )
            val resid = R.drawable.rb_character_noimage
            // Any exception from the loader chain falls to the catch, which passes the view and
            // the same placeholder resource to `a_2.s`.
            try {
                val builder = PicassoImageLoader.f().g(imagePath)
                builder.e(3)
                builder.f(resid)
                // 画像をセットする
                builder.d(imageView, ImageUtil.Companion.ImageLoadOptions(
                    SuccessNotifierB(null),
                    LoadImageTask(imagePath, resid, imageView, null)
                ))
            } catch (e: Exception) {
                imageView?.let { a_2.s(it, resid) }
            }
            nameText.text = record.characterName
            // An empty data center name gives just the world; otherwise world and data center are
            // combined through `format_character_world_dc`.
            worldText = if (record.dcName.isEmpty()) {
                record.world
            } else {
                ResourceUtil.formatString(
                    context,
                    "format_character_world_dc", listOf(record.world, record.dcName)
                )
            }
        } else {
            // Restricted rows get the placeholder image and a masked name in place of the real
            // character.
            imageView.setImageResource(R.drawable.rb_character_noimage)
            nameText.text = ResourceUtil.formatString(context, "common_mask_character", null)
        }
        hld.worldText.text = worldText

        // コメント
        val comment = item.schedule
        val messageText = comment.comment
        val commentView = hld.commentView
        // The comment block appears only for a non-empty comment.
        if (!messageText.isNullOrEmpty()) {
            commentView.visibility = View.VISIBLE
            val bodyText = hld.commentText
            bodyText.text = comment.comment
            // For restricted members the normal body is hidden and the block view is shown
            // instead, and the unmute text carries the same comment.
            bodyText.visibility = if (restricted) View.GONE else View.VISIBLE
            // A single SpanTouchMovement, tied to `commentView` and `linkListener`, serves both
            // text views.
            val movement = SpanTouchMovement(context, commentView, linkListener)
            bodyText.movementMethod = movement
            hld.blockView.visibility = if (restricted) View.VISIBLE else View.GONE
            val muteFooter = hld.unmuteText
            muteFooter.text = comment.comment
            muteFooter.movementMethod = movement
            // A restricted cid that is in `unmuteIds` shows the unmute text and hides the mute
            // icon, and one that is not shows the reverse.
            if (restricted) {
                val unmuted = record.cid in unmuteIds
                hld.muteIcon.visibility = if (unmuted) View.GONE else View.VISIBLE
                hld.unmuteText.visibility = if (unmuted) View.VISIBLE else View.GONE
            }
            val menu = ScheduleMessageMenu(context, commentView)
            // 自分には表示しない
            if (record.cid == SightApplication.sessionId) {
                menu.muteItem?.isVisible = false
                menu.unmuteItem?.isVisible = false
                menu.othersItem?.isVisible = false
            } else {
                menu.copyItem?.isVisible = !restricted
                // Unmute is offered only to restricted members not yet revealed, and mute only to
                // revealed ones, so a member who is not restricted gets neither.
                menu.unmuteItem?.isVisible = restricted && record.cid !in unmuteIds
                menu.muteItem?.isVisible = restricted && record.cid in unmuteIds
            }
            // The listener gets the menu, this adapter, the holder and the item, so it can act on
            // the row that was pressed.
            commentView.setOnLongClickListener(MessageMenuLongClickListener(menu, this, hld, item))
        } else {
            commentView.visibility = View.GONE
        }

        // ジョブ
        val classJob = scheduleJobs.firstOrNull {
            it.jobId == item.schedule.jobId
        }
        val jobImage = hld.jobImage
        // The first job whose `jobId` matches is used; with no match the icon is hidden and
        // resource 0 is set, so no icon remains.
        jobImage.visibility = if (classJob == null) View.GONE else View.VISIBLE
        val resId = if (classJob == null) 0 else ResourceUtil.getAttrId(context, classJob.iconKey)
        jobImage.setImageResource(resId)

        // リーダー
        hld.leaderText.visibility = if (selected?.let { it.cid == record.cid } == true) View.VISIBLE else View.GONE

        // ステータス
        val statusIcon = hld.statusIcon
        // Restriction is checked first, so a restricted Sight user is still dimmed to 0.5;
        // `isBlocked` picks the block icon, and otherwise the blacklist icon is shown.
        when {
            restricted -> {
                statusIcon.setText(
                    if (record.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black
                )
                statusIcon.visibility = View.VISIBLE
                hld.setContentAlpha(0.5f)
            }
            record.isSightUser -> {
                statusIcon.visibility = View.GONE
                hld.setContentAlpha(1.0f)
            }
            else -> {
                statusIcon.visibility = View.GONE
                hld.setContentAlpha(0.5f)
            }
        }
        // The divider is hidden under the last child of each group.
        hld.dividerView.visibility = if (isLastChild) View.GONE else View.VISIBLE

        // リスナ設定
        val clickListener = ClickDispatcher(
            item,
            12
        )
        // Listeners are set again on every bind, so a recycled row acts on its current item: a tap
        // goes to ClickDispatcher with code 12, and a long press goes to
        // ContextMenuLongClickListener with kind 1 and this adapter.
        hld.itemView.apply {
            setOnClickListener(clickListener)
            setOnLongClickListener(ContextMenuLongClickListener(
                1, item, this@ScheduleMemberExpandableListAdapter
            ))
        }
        return view
    }

    /**
     * Returning true lets child rows be selected and receive child clicks in the
     * ExpandableListView.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
