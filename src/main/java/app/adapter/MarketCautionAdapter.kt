/*
 * Lists market caution messages. Each item is a string resource key that is resolved to its text
 * when the row is bound, and each row shows a warning icon next to that text.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketCautionAdapter(
    val context: Context
) : BaseListAdapter(ArrayList()) {

    inner class CautionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = view.findViewById(R.id.icon_warning)
        val textView: TextView = view.findViewById(R.id.txt_label_warning)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A foreign holder type or a non-String item makes the bind return at once, leaving the
        // row untouched.
        val vh = when( holder) {
            is CautionViewHolder -> holder
            else -> return
        }

        val i = items[position]
        val caution = when( i) {
            is String -> i
            else -> return
        }

        // The icon and text are made visible on every bind, so a recycled row cannot stay hidden.
        vh.icon.visibility = View.VISIBLE
        val tv = vh.textView
        tv.visibility = View.VISIBLE
        // The item is used as a resource key name, not as display text, and null is passed for the
        // format arguments.
        val text = ResourceUtil.getString(context, caution, null)
        tv.text = text
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return CautionViewHolder(
            LayoutInflater.from(context).inflate( R.layout.row_market_sales_notification_caution, parent, false)
        )
    }

}
