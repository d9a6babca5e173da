/*
 * Renders a list of point entries with their expiry date and time, marking which ones fall within
 * the holder's cap and which expire within a week. The caller fills items. getView inflates or
 * reuses a row and decides its enabled state from the row position against the premium or normal
 * cap, both read once at construction. It then toggles the child views and tints the row
 * background. Entries that are not KupoNutsResponse render as blank rows.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.quanefen.sight.SightApplication
import app.activity.SightDataCache
import graphics.DrawableTintUtil
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.dto.response.KupoNutsResponse
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors
import java.util.Calendar
import v4.toDate

class PointExpirationAdapter(
    val context: Context
) : BaseAdapter() {
    /**
     * Holds mixed entries; only KupoNutsResponse elements show content, and anything else yields a
     * row with its children hidden.
     */
    val items = ArrayList<Any>()
    /**
     * Premium status and both caps are captured once at construction, so a later change is not
     * reflected until a new adapter is created.
     */
    val premium = SightApplication.isPremium()
    val maxPointsNormal = SightDataCache.getIndex("PAYMENT_POINT_MAX_ROLE_NORMAL")
    val maxPointsPremium = SightDataCache.getIndex("PAYMENT_POINT_MAX_ROLE_PREMIUM")

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        val point = item as? KupoNutsResponse
        val cv = view ?: LayoutInflater.from(context).inflate(R.layout.column_point_expiration_date, parent, false)
        val layout = cv.findViewById<RoundedCornersRelativeLayout>(R.id.view_layout)
        val imgPoint = cv.findViewById<ImageView>(R.id.img_point)
        val txtDate = cv.findViewById<TextView>(R.id.txt_date)
        val txtTime = cv.findViewById<TextView>(R.id.txt_time)
        val iconAlert = cv.findViewById<QUANEFENAppIcon>(R.id.icon_alert)

        // A row is enabled only if its position is below the active cap; for example with a cap of
        // 3, positions 0 to 2 are enabled and position 3 is not. Blank rows count toward positions
        // as well.
        val isEnablePoint = if (premium) position < maxPointsPremium else position < maxPointsNormal
        // The threshold is the current moment plus seven days in epoch millis, recomputed each
        // time a row is bound.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_WEEK, 7)
        val expiredAt = calendar.timeInMillis

        // Each branch sets every child's visibility explicitly because a recycled view may still
        // carry the state of a previous row.
        if (point == null) {
            layout?.applyStroke(0,0,0,0)
            imgPoint?.visibility = View.GONE
            txtDate?.visibility = View.GONE
            txtTime?.visibility = View.GONE
            iconAlert?.visibility = View.GONE
        } else {
            if (!isEnablePoint) {
                layout?.applyStroke(1,-1,4,4)
            } else {
                layout?.applyStroke(1,-1,0,0)
            }
            imgPoint?.visibility = View.VISIBLE
            txtDate?.apply {
                text = ResourceHelper.expandTemplate(this@PointExpirationAdapter.context, "kupo_expiration_date", null, point.expiredAt.toDate())
                visibility = View.VISIBLE
            }
            txtTime?.apply {
                text = ResourceHelper.expandTemplate(this@PointExpirationAdapter.context, "kupo_expiration_time", null, point.expiredAt.toDate())
                visibility = View.VISIBLE
            }
            iconAlert?.apply {
                // The alert shows when the entry expires at or before the threshold, so an entry
                // expiring exactly seven days from now still gets the alert.
                visibility = if (point.expiredAt > expiredAt) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        // 背景色の変更
        when {
            // Branch order sets priority: a point expiring within the week gets the expired tint
            // even when it is also within the cap, while blank rows never match here and fall to
            // enabled or disabled by position alone.
            point != null && point.expiredAt <= expiredAt -> {
                val colorAttrId = ResourceHelper.getAttrId(context, "PointDetailsBgExpiredColor")
                // mutate() detaches the background from shared drawable state so tinting one row
                // does not recolor others; when the background is a layer list, only the layer
                // with id item_tint is tinted, otherwise the whole drawable.
                cv?.background?.also { bg ->
                    var drawable = bg.mutate()
                    if (bg is LayerDrawable) {
                        (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.also {
                            drawable = it
                        }
                    }
                    context?.also { DrawableTintUtil.Impl.setTint(drawable, ContextColors.getColor(it, colorAttrId)) }
                    cv.invalidate()
                }
            }
            isEnablePoint -> {
                val colorAttrId = ResourceHelper.getAttrId(context, "PointDetailsBgEnableColor")
                // Same tinting steps as the branch above, using the enabled colour attribute.
                cv?.background?.also { bg ->
                    var drawable = bg.mutate()
                    if (bg is LayerDrawable) {
                        (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.also {
                            drawable = it
                        }
                    }
                    context?.also { DrawableTintUtil.Impl.setTint(drawable, ContextColors.getColor(it, colorAttrId)) }
                    cv.invalidate()
                }
            }
            else -> {
                val colorAttrId = ResourceHelper.getAttrId(context, "PointDetailsBgDisableColor")
                // Same tinting steps again, using the disabled colour attribute for rows past the
                // cap.
                cv?.background?.also { bg ->
                    var drawable = bg.mutate()
                    if (bg is LayerDrawable) {
                        (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.also {
                            drawable = it
                        }
                    }
                    context?.also { DrawableTintUtil.Impl.setTint(drawable, ContextColors.getColor(it, colorAttrId)) }
                    cv.invalidate()
                }
            }
        }
        return cv
    }
}
