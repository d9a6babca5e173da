/*
 * Shows fellowship rows in a RecyclerView. Each bound row gets a name, a relative update time, a
 * status message with an optional colored badge, a two-color icon ring taken from a cached entry
 * map, and click and long-click handlers. onBindViewHolder first clears the badge and status, then
 * picks one status case from the row's state and timestamps, so a recycled row never keeps the
 * previous item's badge or message.
 */
package app.adapter

import app.adapter.LongClickHandler3 as PopupLongClickListener
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.util.ContextColors
import app.db.tasks.CacheQueries
import graphics.DrawableTintUtil
import app.model.FellowshipRow
import app.ui.listeners.OnClickDispatcher
import app.ui2.FellowshipPopup
import colors.CursorUtil
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.StringUtils

class FellowshipAdapter(
    val context: Context?,
    val listener: FellowshipListener?
) : BaseListAdapter(ArrayList<FellowshipRow>() as MutableList<Any?>) {

    /**
     * Fetched once per adapter, so each bind only looks up a circleId in it; key 0 serves as the
     * fallback entry for a circleId that is not in the map.
     */
    private val itemsById = CacheQueries.getEntryMap()

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_fellowship, parent, false)
        return FellowshipViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts are unchecked, so a holder or item of another type throws ClassCastException
        // here.
        val h = holder as FellowshipViewHolder
        val item = items[position] as FellowshipRow

        h.nameText.text = item.name

        // 업데이트시간 세팅

        val updateTime = item.updateDate
        // An updateDate of 0 is treated as no time, and the label is left empty instead of
        // formatted.
        if (updateTime != 0L) {
            h.updateDateText.text = DateUtil.formatRelativeUpdateTime(context, updateTime)
        } else {
            h.updateDateText.text = ""
        }

        // 뱃지, 메시지 세팅

        val currentTime = System.currentTimeMillis()
        h.notificationText.visibility = View.INVISIBLE
        h.statusText.text = ""

        // The cases are checked in order. State 0 overrides the rest and shows no badge. The
        // questionnaire case needs a questionnaireTime still in the future and a
        // questionnaireReply that differs from questionnaireDate. Only after both fail are the
        // update and alert checks run.
        if (item.state == 0) {
            h.statusText.setText(R.string.c012_update_invitee)

        } else if (item.questionnaireTime > currentTime && item.questionnaireDate != item.questionnaireReply) {
            // # 설문조사
            h.statusText.setText(R.string.c012_update_questionnaire)

            val key = "FellowBadgeBgRequestColor"
            val colorAttr = ResourceHelper.getAttrId(context, key)

            val baseDrawable = h.notificationText.background
            if (baseDrawable != null) {
                // mutate() gives this background its own state, so the tint does not spread to
                // other views using the same drawable resource. If it is a LayerDrawable with an
                // item_tint layer, only that layer is tinted; without a context no tint is
                // applied, but the badge is still redrawn and shown.
                var mutableDrawable: Drawable = baseDrawable.mutate()
                if (baseDrawable is LayerDrawable && mutableDrawable is LayerDrawable) {
                    val layer = mutableDrawable as LayerDrawable
                    val tintLayer = layer.findDrawableByLayerId(R.id.item_tint)
                    if (tintLayer != null) {
                        mutableDrawable = tintLayer
                    }
                }
                if (context != null) {
                    val colorInt = ContextColors.getColor(context, colorAttr)
                    DrawableTintUtil.Impl.setTint(mutableDrawable, colorInt)
                }
                h.notificationText.invalidate()
            }
            h.notificationText.visibility = View.VISIBLE
        } else {
            // # 소속/그룹/게시판의 내용이 갱신된 경우
            val infoUpdatedAt = item.infoUpdatedAt
            // For example, updateDate 500 with infoUpdatedAt 400 shows the information message,
            // both equal to 500 shows the board message, and both 0 leaves the status empty.
            if (updateTime > 0 && updateTime != infoUpdatedAt) {
                h.statusText.setText(R.string.c012_update_information)
            } else if (infoUpdatedAt > 0 && updateTime == infoUpdatedAt) {
                var boardName = item.boardName
                if (boardName.isNullOrEmpty()) {
                    // A null or empty board name falls back to the formatted unknown-name string
                    // before it is normalized into the board message.
                    boardName = ResourceHelper.formatString(context, "format_name_unknown", null)
                }
                val boardNameNorm = StringUtils.normalize(boardName)
                h.statusText.text = ResourceHelper.formatString(context, "c012_update_board", boardNameNorm)
            }

            // 게시판 내용이 바뀌었는지 확인. 바뀌었으면 Badge 색상을 Alert 색상으로 변경
            if (updateTime > item.alertAt) {
                // Reached after either message above. An updateDate newer than alertAt, such as
                // 500 against 300, tints the badge with the alert color and shows it, while an
                // equal or older one leaves the badge hidden.
                val alertKey = "FellowBadgeBgAlertColor"
                val alertColorAttr = ResourceHelper.getAttrId(context, alertKey)

                val bgDrawable = h.notificationText.background
                if (bgDrawable != null) {
                    var bgMutable: Drawable = bgDrawable.mutate()
                    if (bgDrawable is LayerDrawable && bgMutable is LayerDrawable) {
                        val tintLayer = (bgMutable as LayerDrawable).findDrawableByLayerId(R.id.item_tint)
                        if (tintLayer != null) {
                            bgMutable = tintLayer
                        }
                    }
                    if (context != null) {
                        val alertColorInt = ContextColors.getColor(context, alertColorAttr)
                        DrawableTintUtil.Impl.setTint(bgMutable, alertColorInt)
                    }
                    h.notificationText.invalidate()
                }
                h.notificationText.visibility = View.VISIBLE
            }
        }

        // 아이콘 세팅

        val circleId = item.circleId
        // A circleId missing from the map uses entry 0; if that is missing too, entry is null and
        // null icon and color names are passed on.
        val entry = if (itemsById.containsKey(circleId)) itemsById[circleId] else itemsById[0]
        val iconText = ResourceUtil.ResourceHelper.getIconText(context, entry?.icon)
        h.iconText.text = iconText

        // The unchecked cast requires the ring's background to be a GradientDrawable. It is
        // mutated before its orientation and colors change, so the top-left to bottom-right
        // gradient stays local to this row.
        val drawable = h.iconRing.background as GradientDrawable
        drawable.mutate()
        drawable.orientation = GradientDrawable.Orientation.TL_BR

        val color1 = ResourceUtil.ResourceHelper.getColor(context, entry?.color1)
        val color2 = ResourceUtil.ResourceHelper.getColor(context, entry?.color2)
        drawable.setColors(CursorUtil.toColorArray(color1, color2))
        h.iconRing.background = drawable

        // 리스트 라인 세팅

        val lastIndex = items.size - 1
        // The last row hides its separator: with 4 items, position 3 gets GONE and positions 0 to
        // 2 stay VISIBLE.
        h.underline.visibility = if (position == lastIndex) View.GONE else View.VISIBLE

        // 리스너 세팅

        val clickListener = OnClickDispatcher(20, this, item)
        h.itemView.setOnClickListener(clickListener)

        // A new popup and long-click listener are made on every bind, so the popup always holds
        // the current row's name in its copy entry.
        val longClickListener = FellowshipPopup(context, h.itemView)
        val copyEntry = FellowshipPopup.CopyEntry(item.name)
        longClickListener.bindEntry(copyEntry)
        h.itemView.setOnLongClickListener(PopupLongClickListener(longClickListener, 0))

        // Layout is requested again for the three texts whose content this bind changed.
        h.nameText.requestLayout()
        h.statusText.requestLayout()
        h.updateDateText.requestLayout()
    }

    //region <FellowshipViewHolder>

    inner class FellowshipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.txt_fellowship_name)
        val iconText: TextView = itemView.findViewById(R.id.txt_fellowship_icon)
        val statusText: TextView = itemView.findViewById(R.id.txt_fellowship_status)
        val updateDateText: TextView = itemView.findViewById(R.id.txt_fellowship_update_date)
        val notificationText: TextView = itemView.findViewById(R.id.txt_fellowship_notification)
        val iconRing: ImageView = itemView.findViewById(R.id.bg_fellowship_icon_ring)
        val underline: View = itemView.findViewById(R.id.line_under_fellowship)
    }

    //endregion
    //region <FellowshipListener>

    interface FellowshipListener {
        fun onRowSelected(item: FellowshipRow)
    }

    //endregion
}
