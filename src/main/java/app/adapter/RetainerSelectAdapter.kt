/*
 * Shows one row per retainer in a RecyclerView, filling each row from the MarketEntry at the same
 * position in the inherited items list. onCreateViewHolder inflates the row layout, and
 * RetainerViewHolder finds its child views once. onBindViewHolder then shows either a loading
 * state or a summary of item count, item icon and expiry. It also sets a click handler, a
 * long-click handler with a popup menu, and a notification icon. The icon depends on the entry's
 * enabled flag and on the adapter-wide notifyState field, which callers set before rows are bound.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.data.MarketEntry
import app.ui.listeners.OnClickDispatcher
import app.ui2.RetainerPopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import v4.StringUtils

/**
 * The listener is kept here but is not called directly in this class; rows hand the adapter itself
 * to their click and long-click handlers.
 */
class RetainerSelectAdapter(context: Context, listener: RetainerSelectListener) :
    BaseListAdapter()
{
    // 最大出品枠数
    val maxExhibitCount: Int =
            SightDataCache.getGameIndex("MARKET_EXHIBIT_MAX")

    // 通知メニュー表示用アイコン種別
    var notifyState: String = ""

    val context: Context = context
    val listener: RetainerSelectListener = listener

    /**
     * attachToRoot is false because the RecyclerView adds the row itself; passing the parent still
     * lets the row's layout params resolve.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).
                inflate(R.layout.row_market_listing_retainer_select, parent, false)
        return RetainerViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe casts: a foreign holder type or a non-MarketEntry item leaves vh or listing null,
        // and every later call on them is skipped.
        val vh = holder as? RetainerViewHolder
        val listing = items[position] as? MarketEntry

        // セットする画像を取得
        val url = "storage_retainer" + listing?.count
        // The icon name is built from the entry's count, e.g. count 3 gives "storage_retainer3",
        // looked up as "ICON_storage_retainer3"; a result of -1 falls back to the plain
        // "storage_retainer" icon, and a null count gives "storage_retainernull".
        val resId = ResourceUtil.ResourceHelper.getResourceId("string", "ICON_$url")

        // リテイナーアイコン
        vh?.icon_retainer?.setText(
                if (resId != -1)
                    ResourceUtil.ResourceHelper.getIconText(context, url)
                else
                    ResourceUtil.ResourceHelper.getIconText(context, "storage_retainer")
        )
        // リテイナー名
        vh?.txt_retainer?.setText(listing?.entry?.name)
        // 出品物一覧ロード中フラグ
        val loading = listing != null
                && listing?.listing == null
                && listing?.price == null
                && listing?.quantity == null
                && listing?.timestamp == 0L

        // An entry counts as loading when it exists but has no listing, price or quantity and a
        // zero timestamp; all summary views are hidden so a recycled row shows no old values.
        if (loading) {
            // ローディング文言を表示
            vh?.txt_loading?.setVisibility(View.VISIBLE)

            vh?.icon_market_exhibit?.setVisibility(View.GONE)
            vh?.img_town?.setVisibility(View.GONE)
            vh?.txt_count?.setVisibility(View.GONE)
            vh?.view_expiry_info?.setVisibility(View.GONE)

        } else {
            vh?.txt_loading?.setVisibility(View.GONE)

            // 出品物一覧
            // 出品アイテムなし (Market Entry Empty)
            val noEntry = listing?.quantity == null || listing?.quantity == 0

            // 所持物アイコン
            val resIdItem: Int
            // A null name is looked up as an empty string, while an empty name skips the lookup
            // and gives -1.
            if (listing?.listing?.name == null || listing?.listing?.name!!.isNotEmpty()) {
                resIdItem = ResourceUtil.ResourceHelper.getAttrId(context, listing?.listing?.name ?: "")
            } else {
                resIdItem = -1
            }

            // The item image appears only when its id resolved and at least one item is listed;
            // otherwise the generic exhibit icon is shown.
            if (resIdItem != -1 && !noEntry) {
                // 出品物あり
                vh?.icon_market_exhibit?.setVisibility(View.GONE)
                vh?.img_town?.setImageResource(resIdItem)
                vh?.img_town?.setVisibility(View.VISIBLE)
            } else {
                // 出品物なし
                vh?.icon_market_exhibit?.setVisibility(View.VISIBLE)
                vh?.img_town?.setVisibility(View.GONE)
            }
            vh?.txt_count?.setVisibility(View.VISIBLE)

            // 出品点数
            var colorAttrName = BA.NORMAL_COLOR
            if (noEntry) {
                vh?.txt_count?.setText(R.string.format_market_sell_items_none)
            } else {
                // Quantity 1 picks the singular format and 2 or more the plural; e.g. with
                // maxExhibitCount 20, quantity 20 also switches the text to the limit color.
                vh?.txt_count?.setText(
                        ResourceUtil.ResourceHelper.formatString(
                        context,
                        if (listing?.quantity ?: 0 > 1) "format_market_sell_items_plural" else "format_market_sell_items_singular",
                        StringUtils.listOf(listing?.quantity.toString())
                ))
                if (listing?.quantity ?: 0 == maxExhibitCount) {
                    colorAttrName = BA.LIMIT_COLOR
                }
            }
            // The color is set on every bind, so a recycled row always loses a previous limit
            // color.
            vh?.txt_count?.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(context, colorAttrName)
            )
            // 出品期限
            if (listing?.timestamp ?: 0L > 0L && !noEntry) {
                // The expiry area needs both a positive timestamp and at least one item.
                vh?.view_expiry_info?.setVisibility(View.VISIBLE)
                vh?.txt_expiry_date?.setText(
                        ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_market_sell_period",
                        null, StringUtils.listOf(listing?.timestamp)
                ))
            } else {
                vh?.view_expiry_info?.setVisibility(View.GONE)
            }
        }

        // OnClick
        vh?.itemView?.setOnClickListener(
                OnClickDispatcher(27, listing, this)
        )
        // 選択メニュー表示用
        val popup = vh?.itemView?.let { RetainerPopupMenu(context, it) }
        // A new popup is built on each bind, and the menu item matching the current state is
        // hidden, so an enabled entry shows only the option to turn notifications off.
        if (listing != null && popup != null) {
            // 選択したアイテムの通知設定の有無でメニューを変化
            if (listing.enabled) {
                    // 通知あり
                popup.salesNotificationOn?.setVisible(false)
            } else {
                // 通知なし
                popup.salesNotificationOff?.setVisible(false)
            }
        }
        // Three outcomes: an enabled entry with notifyState "disable" gets the alert icon in the
        // alert color, any other enabled entry gets the push-on icon, and a missing or disabled
        // entry gets the push-off icon.
        val iconNotification = vh?.itemView?.findViewById<QUANEFENAppIcon>(R.id.icon_notification)
        if (listing != null && listing.enabled) {
            // 通知がオンの場合
            if(notifyState == "disable") {
                // アラートをオフにするとき
                iconNotification?.setText(R.string.ICON_app_market_notification_alert)
                iconNotification?.setTextColor(
                                ResourceUtil.ResourceHelper.getColor(context, BA.ALERT_COLOR))
            }
            else {
                iconNotification?.setText(R.string.ICON_app_schedule_push_on)
                iconNotification?.setTextColor(
                                ResourceUtil.ResourceHelper.getColor(context, "CommonIconBaseColor"))
            }
        }
        else {
            // 通知がオフの場合
            iconNotification?.setText(R.string.ICON_app_schedule_push_off)
            iconNotification?.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(context, "CommonIconSubColor"))
        }
        // OnLongClick
        vh?.itemView?.setOnLongClickListener(
                LongClickHandler2(
                    2,
                    popup ,listing, this)
        )
    }

    // リテイナー選択画面のコールバック
    interface RetainerSelectListener {
        /**
         * Called with the selected entry; no call to it appears in this class.
         */
        fun onListingSelected(listing: MarketEntry)
        fun onListingMenu(popup: RetainerPopupMenu, listing: MarketEntry)
    }

    /**
     * Child views are resolved once per row here, so binding a recycled row needs no new view
     * lookups.
     */
    inner class RetainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // リテイナーアイコン
        val icon_retainer: QUANEFENAppIcon
        // リテイナー名
        val txt_retainer: TextView
        // 出品物アイコン
        val icon_market_exhibit: QUANEFENAppIcon
        // ローディング
        val txt_loading: TextView
        // 出品物アイコン画像
        val img_town: ImageView
        // 出品点数
        val txt_count: TextView
        // 出品期限情報領域
        val view_expiry_info: LinearLayout
        // 出品期限
        val txt_expiry_date: TextView

        init {
            icon_retainer = itemView.findViewById(R.id.icon_retainer)
            txt_retainer = itemView.findViewById(R.id.txt_retainer)
            icon_market_exhibit = itemView.findViewById(R.id.icon_market_exhibit)
            txt_loading = itemView.findViewById(R.id.txt_loading)
            img_town = itemView.findViewById(R.id.img_town)
            txt_count = itemView.findViewById(R.id.txt_count)
            view_expiry_info = itemView.findViewById(R.id.view_expiry_info)
            txt_expiry_date = itemView.findViewById(R.id.txt_expiry_date)
        }
    }
}
