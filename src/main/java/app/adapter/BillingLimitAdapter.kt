/*
 * Fills rows of a RecyclerView with age-bracket billing limits. Each row is inflated from
 * row_billing_limits, and its age label and limit label are filled from the BillingLimit at that
 * index in items. Text comes from formatted string resources chosen by which age bounds and limit
 * value are set.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.BillingLimit
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class BillingLimitAdapter(
    private val context: Context
) : BaseListAdapter(items = emptyList()) {

    inner class BillingLimitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ageText: TextView = view.findViewById(R.id.txt_age)
        val limitText: TextView = view.findViewById(R.id.txt_limit)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_billing_limits, parent, false)
        return BillingLimitViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A soft cast: a holder of another type is not rejected here, and the later `?.`
        // assignments just skip it.
        val billingLimitHolder = (holder as? BillingLimitViewHolder)

        // An entry that is not a BillingLimit becomes null, the same as a missing item.
        val item = items[position] as? BillingLimit

        // A missing item falls through to the range text
        val ageStr = if (item == null || (item.ageFrom != 0 && item.ageTo != 0)) {
            // Both bounds nonzero gives the range form, e.g. ageFrom 13 and ageTo 17 fill the two
            // placeholders with "13" and "17".
            ResourceUtil.getFormattedString(
                context,
                "pa111_header_age_from_to",
                arrayListOf(item?.ageFrom.toString(), item?.ageTo.toString())
            )
        }
        else if (item.ageFrom != 0) {
            // Only the lower bound is set, e.g. ageFrom 20 with ageTo 0 gives the "over 20" form.
            ResourceUtil.getFormattedString(context, "pa111_header_age_over", listOf(item.ageFrom.toString()))
        }
        else {
            // Reached when ageFrom is 0, including when both bounds are 0.
            ResourceUtil.getFormattedString(context, "pa111_header_age_under", listOf(item.ageTo.toString()))
        }

        billingLimitHolder?.ageText?.text = ageStr

        // A null limit leaves the label empty.
        val limitStr = if (item == null || item.limit == null) {
            ""
        }
        else if (item.limit != 0) {
            // Any nonzero limit is shown as a count, and 0 means no limit.
            ResourceUtil.getFormattedString(context, "pa111_guide_limit", listOf(CountFormatter.format(item.limit)))
        }
        else {
            context.getString(R.string.pa111_guide_no_limit)
        }

        billingLimitHolder?.limitText?.text = limitStr
    }
}
