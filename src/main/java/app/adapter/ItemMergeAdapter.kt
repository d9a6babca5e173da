/*
 * Binds an expandable list where each group is one storage and its children are the merge items
 * proposed for it, or a single status row when there is nothing to pick. Child counts, child
 * objects, ids and child types are all derived from the same four group flags: storage.isRenamed,
 * an empty mergeItemList, enabled and bagAcquired. These four methods must stay in step whenever
 * one changes. Group and row clicks are forwarded to the listener, and checkbox redraws depend on
 * the shared expanded flag.
 */
package app.adapter

import address.book.ImageCallback
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import app.activity.SightDataCache
import app.chat.row.ScheduleRow
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ItemMergeActivity
import app.chat.viewholder.StorageItemViewHolder as ItemMergeViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import pa.ImageLoader
import v4.StringUtils

/**
 * Both constructor parameters take the activity. One is kept as a plain Context for inflating
 * views and resolving resources, and the other is kept as the ItemMergeListener.
 */
class ItemMergeAdapter(
    context: ItemMergeActivity,
    listener: ItemMergeActivity
) :
    BaseExpandableListAdapter() {
    /**
     * These callbacks receive group and child positions as the list reports them. For a disabled
     * group, child index 0 is the extra leading row, not the first merge item.
     */
    interface ItemMergeListener {
        fun onChildChecked(position: Int, childPosition: Int, isChecked: Boolean)
        fun onCheckedChanged(position: Int, isChecked: Boolean)
        fun onGroupChecked(position: Int, isChecked: Boolean)
        fun onGroupClick(group: ItemMergeStorageData)
    }

    private val context: Context
    val listener: ItemMergeListener
    /**
     * The whole list is replaced rather than edited in place, and every position-based method
     * indexes into it directly. A position beyond its size throws.
     */
    var groups = listOf<ItemMergeStorageData>()
    /**
     * When this is false, group and child checkboxes jump to their new state instead of animating.
     * Nothing else in this class reads it.
     */
    var expanded = true
    /**
     * This is another name for expanded and has no storage of its own.
     */
    var isUpdating: Boolean
        get() = expanded
        set(value) { expanded = value }
    /**
     * This is another name for groups, so assigning either one changes what the adapter shows.
     */
    var storageDataList: List<ItemMergeStorageData>
        get() = groups
        set(value) { groups = value }

    init {
        this.context = context
        this.listener = listener
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    /**
     * A renamed group, or one with no merge items, shows exactly one status row. A disabled group
     * shows one extra leading row, so three items give four children, while an enabled group with
     * three items gives three.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val group: ItemMergeStorageData = groups[groupPosition]
        if (group.storage.isRenamed || group.mergeItemList.isEmpty()) return 1
        return if (group.enabled) group.mergeItemList.size else group.mergeItemList.size + 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    /**
     * This returns the Int 0 for status or leading rows, not a MergeItemData. getChildView relies
     * on this to tell them apart through a safe cast. For a disabled group the index is shifted by
     * one: child 2 maps to mergeItemList[1].
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val group: ItemMergeStorageData = groups[groupPosition]
        if (group.storage.isRenamed || group.mergeItemList.isEmpty()) return 0
        return if (!group.enabled) {
            if (childPosition == 0) 0 else groups[groupPosition].mergeItemList[childPosition - 1]
        } else groups[groupPosition].mergeItemList[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * For disabled groups the id is shifted by one, so child 0 gets id 1. Ids are not declared
     * stable, so the list does not use them to keep rows matched across data changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return if (groups[groupPosition].enabled) childPosition.toLong() else (childPosition + 1).toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * The header is rebuilt fully on every call because convertView may come from another group.
     * Each branch sets the visibility of both the checkbox and the lock icon for that reason.
     */
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var v = convertView

        if (v == null) {
            val inflater = LayoutInflater.from(this.context)
            v = inflater.inflate(R.layout.header_group_section_item_merge, parent, false)
        }

        val group: ItemMergeStorageData = getGroup(groupPosition) as ItemMergeStorageData

        // チェックボックス
        val allCheckView: RelativeLayout = v.findViewById(R.id.view_checkbox)
        val allCheckBox: AppCompatCheckBox = v.findViewById(R.id.checkbox)
        val lockIcon: TextView = v.findViewById(R.id.icon_inventory_lock)

        // アイコン
        val iconView: QUANEFENAppIcon = v.findViewById(R.id.icon_inventory)
        val nameView: TextView = v.findViewById(R.id.txt_inventory_name)
        val countView: LinearLayout = v.findViewById(R.id.view_count)
        val countTxtView: QUANEFENTextView = v.findViewById(R.id.txt_count)

        // 開閉アイコン
        val actionView: QUANEFENAppIcon = v.findViewById<View>(R.id.group_indicator) as QUANEFENAppIcon
        val header: LinearLayout = v.findViewById(R.id.view_header)

        val storage = group.storage
        // Rename takes precedence over every other flag. A renamed storage always shows the alert
        // triangle, even when it is enabled and has items.
        if (storage.isRenamed) {
            allCheckView.visibility = View.VISIBLE
            allCheckBox.visibility = View.GONE
            lockIcon.visibility = View.VISIBLE
            lockIcon.setText(R.string.ICON_app_symbol_alert_triangle)
            lockIcon.setTextColor(ResourceHelper.getColor(context, "ButtonBgAlertColor"))
        } else if (group.enabled) {
            if (group.bagAcquired) {
                if (!group.mergeItemList.isEmpty()) {
                    allCheckView.visibility = View.VISIBLE
                    allCheckBox.visibility = View.VISIBLE
                    lockIcon.visibility = View.GONE

                    // The header checkbox is checked only when every item is checked. One
                    // unchecked item makes it unchecked, and this branch is never reached with an
                    // empty list.
                    var hasFalse = false
                    loop@ for (item in group.mergeItemList) {
                        if (item.checked) continue
                        hasFalse = true
                        break@loop
                    }
                    allCheckBox.isChecked = !hasFalse
                } else {
                    allCheckView.visibility = View.VISIBLE
                    allCheckBox.visibility = View.GONE
                    lockIcon.visibility = View.VISIBLE
                    lockIcon.setText(R.string.ICON_app_block)
                    lockIcon.setTextColor(ResourceHelper.getColor(context, "SectionIconKnobColor"))
                }
            } else {
                allCheckView.visibility = View.VISIBLE
                allCheckBox.visibility = View.GONE
                lockIcon.visibility = View.VISIBLE
                lockIcon.setText(R.string.ICON_item_storage_search_unknown)
                lockIcon.setTextColor(ResourceHelper.getColor(context, "SectionIconKnobColor"))
            }
        } else {
            allCheckView.visibility = View.VISIBLE
            allCheckBox.visibility = View.GONE
            lockIcon.visibility = View.VISIBLE
            lockIcon.setText(R.string.ICON_app_block)
            lockIcon.setTextColor(ResourceHelper.getColor(context, "SectionIconKnobColor"))
        }
        // The click fires after the checkbox has toggled itself, so the listener gets the new
        // state. The adapter leaves changing the item flags and refreshing the list to the
        // listener.
        allCheckBox.setOnClickListener {
            listener.onGroupChecked(groupPosition, allCheckBox.isChecked)
        }
        if (!expanded) {
            allCheckBox.jumpDrawablesToCurrentState() //状態を即切替
        }

        iconView.setText(storage.icon)
        nameView.text = ResourceHelper.formatString(
            context,
            "i031_merge_target",
            StringUtils.toArgs(storage.name)
        )

        // A null current count hides the whole gauge. Otherwise the text shows current over max,
        // and the gauge is filled as a whole percentage computed in doubles and truncated. For
        // example, 140 of 175 gives 80.
        val stackSum = storage.currentCount
        if (stackSum == null) {
            countView.visibility = View.GONE
        } else {
            val maxSize = storage.maxCount
            countTxtView.text = "$stackSum/$maxSize"

            if (context != null) {
                val countLayout: View = v.findViewById(R.id.view_count)
                val itemText = v.findViewById<QUANEFENTextView>(R.id.txt_count)
                val bar = v.findViewById<ProgressBar>(R.id.bar_count)
                val percent = (stackSum.toDouble() / storage.maxCount.toDouble() * 100).toInt()
                bar.progress = percent

                // Colours are chosen by remaining space. Exactly 0 uses the full colours, more
                // than 3 uses the normal colours, and 1 to 3 uses the warning colours. Any
                // negative remainder also falls into the warning case. Each colour comes from the
                // theme attribute when the theme defines it, or from a fixed colour resource when
                // it does not.
                val remain = storage.maxCount - stackSum
                var colorBGAttr: Int
                var colorTXTAttr: Int
                if (remain == 0) {
                    val txtValue = TypedValue()
                    colorTXTAttr =
                        if (context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtFullColor, txtValue, true)) txtValue.resourceId
                        else R.color.Param00ItemCharacterStackTxtFullColor
                    val bgValue = TypedValue()
                    colorBGAttr =
                        if (context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgFullColor, bgValue, true)) bgValue.resourceId
                        else R.color.Param00ItemCharacterGaugeBgFullColor
                } else if (remain > 3) {
                    val txtValue = TypedValue()
                    colorTXTAttr =
                        if (context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtBaseColor, txtValue, true)) txtValue.resourceId
                        else R.color.Param00ItemCharacterStackTxtBaseColor
                    val bgValue = TypedValue()
                    colorBGAttr =
                        if (context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgNormalColor, bgValue, true)) bgValue.resourceId
                        else R.color.Param00ItemCharacterGaugeBgNormalColor
                } else {
                    val txtValue = TypedValue()
                    colorTXTAttr =
                        if (context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtRemainColor, txtValue, true)) txtValue.resourceId
                        else R.color.Param00ItemCharacterStackTxtRemainColor
                    val bgValue = TypedValue()
                    colorBGAttr =
                        if (context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgRemainColor, bgValue, true)) bgValue.resourceId
                        else R.color.Param00ItemCharacterGaugeBgRemainColor
                }

                // This override changes only the count text colour to the disabled colour. The
                // gauge bar keeps the colour chosen above.
                if (!SightApplication.isPremium() && (storage.type == "chocoboBagPaid")) {
                    val txtValue = TypedValue()
                    colorTXTAttr =
                        if (context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtDisableColor, txtValue, true)) txtValue.resourceId
                        else R.color.Param00ItemCharacterStackTxtDisableColor
                }
                itemText.setTextColor(ContextCompat.getColor(context, colorTXTAttr))

                // Only layer 2 of the progress drawable's layers is tinted. Before API 29 the
                // PorterDuff form of setColorFilter is used, and from API 29 the BlendMode filter
                // is used, both with SRC_IN.
                val progressDrawable = bar.progressDrawable
                val layerDrawable = progressDrawable as LayerDrawable
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // API 28 以下
                    layerDrawable.getDrawable(2).setColorFilter(
                        ContextCompat.getColor(context, colorBGAttr),
                        PorterDuff.Mode.SRC_IN
                    )
                } else {
                    layerDrawable.getDrawable(2).colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(
                            context, colorBGAttr
                        ),
                        BlendMode.SRC_IN
                    )
                }
                // The count layout is shown again explicitly because a recycled header may have
                // had it hidden by a group with a null count.
                countLayout.visibility = View.VISIBLE
            }

            actionView.visibility = View.VISIBLE
            // 開閉アイコン
            actionView.setText(if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)
            // The expand and collapse handling is attached to the whole header, and receives the
            // current expanded state and the indicator view so it can toggle the group.
            header.setOnClickListener(
                ExpandCollapseClickListener(parent, this, isExpanded, groupPosition, actionView)
            )

            return v
        }
        // This path runs only when the count is null. It repeats the indicator and header click
        // setup that the counted path performs before its early return.
        actionView.visibility = View.VISIBLE
        // 開閉アイコン
        actionView.setText(if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)
        header.setOnClickListener(
            ExpandCollapseClickListener(parent, this, isExpanded, groupPosition, actionView)
        )

        return v
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        var v: View? = null

        // The layout chosen here depends on getChildType, and is reused through convertView. This
        // assumes the list only passes back a view of the same type, which getChildTypeCount makes
        // possible.
        val groupType: Int = getChildType(groupPosition, childPosition)
        if (groupType == 0) {
            var holder: ItemMergeViewHolder
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                v = inflater.inflate(R.layout.row_item_merge, parent, false)

                holder = ItemMergeViewHolder(v)
                v.tag = holder
            } else {
                v = convertView
                holder = v.tag as ItemMergeViewHolder
            }

            // A status or leading row yields the Int 0, so the safe cast gives null and no row is
            // drawn. This happens only if the type and the child object disagree.
            val data: MergeItemData? = getChild(groupPosition, childPosition) as? MergeItemData
            if (data == null) return null

            val group: ItemMergeStorageData = groups[groupPosition]

            // クリックリスナ設定
            val row: ScheduleRow =
                ScheduleRow(context, listener, data, childPosition, groupPosition, holder, group.enabled)

            val expanded = this.expanded
            // The checkbox ignores direct taps. Checking happens through the row click, which
            // ScheduleRow handles along with the listener.
            holder.checkBox.isClickable = false // チェックボックス自体はクリック不可
            // ScheduleRow decides whether the row can be used. A disabled row is dimmed, shows the
            // lock icon, shows its checkbox as unchecked whatever data.checked holds, and cannot
            // be clicked.
            if (!row.isEnabled) { // 非活性
                holder.checkBox.isChecked = false
                holder.checkBox.visibility = View.GONE
                holder.inventoryLockIcon.visibility = View.VISIBLE
                holder.itemRow.alpha = 0.5f
                holder.warningView.visibility = View.GONE // ローカルアラートは出さない

                holder.itemView.isClickable = false
            } else {
                val check: Boolean = data.checked
                holder.checkBox.isChecked = check
                holder.checkBox.visibility = View.VISIBLE
                holder.inventoryLockIcon.visibility = View.GONE
                holder.itemRow.alpha = 1F
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener { row.onClick() }
                // 他倉庫でのチェック状況に応じて、重複アラートを表示
                val sumCkeck = data.otherCheckStorage.length
                if (0 < sumCkeck) {
                    val msg = ResourceHelper.formatString(
                        context,
                        "i031_alert_selected",
                        StringUtils.toArgs(data.otherCheckStorage)
                    )
                    holder.warningText.text = msg
                    holder.warningView.visibility = View.VISIBLE
                } else {
                    holder.warningView.visibility = View.GONE
                }
            }
            if (!expanded) {
                holder.checkBox.jumpDrawablesToCurrentState() // 状態を即切替
            }

            // 個別アイテム対応
            val iconView: ImageView = holder.itemImage
            val item = data.item
            val url = item.data.icon ?: ""

            // The icon URL template comes from the game strings, or from the general strings when
            // the game value is empty. It is filled with the icon path and the version code, or an
            // empty string when no version is stored.
            var baseUrl = SightDataCache.getGameString("IMG_ITEM_ICON")
            if (baseUrl.isEmpty()) {
                baseUrl = SightDataCache.getString("IMG_ITEM_ICON")
            }

            val version = SettingUtil.getLodestoneVersion()
            val versionStr = if (version == null) "" else version.code.toString()

            val imageUrl = ResourceHelper.formatString(context, baseUrl, listOf(url, versionStr))
            // Any exception while building or starting the load is caught here, so one bad icon
            // does not stop the rest of the row from binding.
            try {
                val imageLoadBuilder = ImageLoader.get().load(imageUrl)
                imageLoadBuilder.setPolicy(3)
                imageLoadBuilder.placeholder(R.drawable.common_null) //読込中表示
                imageLoadBuilder.into(
                    iconView,
                    ImageCallback.Listeners.ImageLoadOptions(
                        SuccessNotifierB(null),
                        LoadImageTask(imageUrl, R.drawable.common_null, iconView, null)
                    )
                )
            } catch (e: Exception) {
                if (iconView != null) {
                    android.support.v4.media.session.a_2.s(iconView, R.drawable.common_null)
                }
            }

            // Only hq == 1 appends the HQ icon. Any other value leaves the name followed by a
            // trailing space.
            val qualityIcon = if (item.data.hq == 1) context?.getString(R.string.ICON_hq) else ""
            val formatedName = "${item.master.name} $qualityIcon"
            holder.itemText.text = formatedName
            val stackTxt = item.data.stack.toString()
            holder.stackText.text = stackTxt

            // 移動元
            holder.storageIcon1.setText(data.fromStorageIcon)
            // Counts above 999 are shown as the string 999+. For example, 1000 shows 999+, while
            // 999 shows 999.
            val txtNumber = if (data.fromStackSum > 999) "999+" else data.fromStackSum.toString()
            holder.countText1.text = txtNumber

            // 移動先
            holder.storageIcon2.setText(data.toStorageIcon)
            val txtNumber2 = if (data.toStackSum > 999) "999+" else data.toStackSum.toString()
            holder.countText2.text = txtNumber2

            // 区切りバーの表示非表示
            val rowIndex: Int = row.rowIndex
            val line: View = holder.separatorLine
            if (rowIndex != 0) line.visibility = View.VISIBLE else line.visibility = View.GONE

            return v
        }
        // A status row for a storage whose bag data has not been fetched yet. Its button reports
        // to the listener through onCheckedChanged with true, and does not toggle a checkbox.
        if (groupType == 1) {
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                v = inflater.inflate(R.layout.row_item_merge_download, parent, false)
            } else {
                v = convertView
            }

            if (v == null) return v

            val btnGetData: RoundedCornersLinearLayout =
                v.findViewById(R.id.btm_get_data)
            btnGetData.setOnClickListener {
                listener.onCheckedChanged(groupPosition, true)
            }
            return v
        }
        if (groupType == 2) {
            return getWarningView(2, convertView, parent)
        }
        if (groupType == 3) {
            return getWarningView(3, convertView, parent)
        }
        if (groupType == 4) {
            return getWarningView(4, convertView, parent)
        }
        // An unknown type falls through and returns null.
        return v
    }

    /**
     * Children are never selectable through the list itself. Rows react only through the click
     * listeners set in getChildView.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    // 0: 通常, 1: ダウンロード, 2: 対象なし, 3: 無効, 4: 名前変更
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val group: ItemMergeStorageData = groups[groupPosition]
        if (group.storage.isRenamed) {
            return 4
        }
        if (group.bagAcquired) {
            return if (!group.mergeItemList.isEmpty()) {
                if (group.enabled) 0 else (if ((childPosition == 0)) 3 else 0)
            } else {
                2
            }
        }
        return 1
    }

    /**
     * This must equal the number of distinct values getChildType can return, which are 0 through
     * 4.
     */
    override fun getChildTypeCount(): Int {
        return 5
    }

    /**
     * The warning row is shared by types 2, 3 and 4. The background is set in every branch because
     * a recycled view may still carry the colour of another type. Any other type number leaves the
     * text and background as they were.
     */
    fun getWarningView(typeNoData: Int, convertView: View?, parent: ViewGroup): View {
        val view =
            if (convertView != null) convertView else LayoutInflater.from(context)
                .inflate(R.layout.row_item_merge_warning, parent, false)

        val viewWarning: LinearLayout = view.findViewById(R.id.view_warning)
        val txtWarning: TextView = view.findViewById(R.id.txt_warning)

        // Type 2 means the acquired bag has no items to merge, and is shown on a transparent
        // background.
        if (typeNoData == 2) {
            txtWarning.setText(R.string.i031_alert_not_duplicate)
            context?.let {
                val color = ContextCompat.getColor(context, android.R.color.transparent)
                viewWarning.setBackgroundColor(color)
            }
        } else if (typeNoData == 3) {
            txtWarning.setText(R.string.i031_alert_not_home)
            val color = ResourceHelper.getColor(context, "AppDataDeleteBgAgreeColor")
            viewWarning.setBackgroundColor(color)
        } else if (typeNoData == 4) {
            txtWarning.setText(R.string.retainer_select_error_rename_flag)
            context?.let {
                val color = ContextCompat.getColor(context, android.R.color.transparent)
                viewWarning.setBackgroundColor(color)
            }
        }

        return view
    }
}
