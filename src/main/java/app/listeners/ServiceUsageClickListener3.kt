/*
 * Handles a click on the service usage screen in one of two ways, chosen by the mode fixed at
 * construction. In mode 0 it builds a dialog whose bottom area holds a total-coin row, a centred
 * heading, a paid row, a free row and an annotation. Each count comes from the activity's wallet,
 * or shows an error string when there is no wallet. Any other mode starts the currency shop
 * through the activity's result launcher and then sets a slide-from-bottom back transition.
 */
package app.listeners

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.Serializable

class ServiceUsageClickListener3(
        private val activity: ServiceUsageActivity,
        private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Mode 0 shows the coin balance dialog, any other mode opens the currency shop.
        when (mode) {
            0 -> {
                val dialog = DialogView(activity, SightDataCache.findEntryByName("Payment_InfoCoin"), null)
                val layoutInflater: LayoutInflater = activity.layoutInflater
                
                // Each row is inflated against the dialog's bottom container so its layout params
                // resolve, but it is not attached here because attachToRoot is false;
                // addBottomViews attaches it later. If the root is not a RelativeLayout, the safe
                // cast yields null, and the ?. chain means that row's count is never filled.
                val entries1 = (layoutInflater.inflate(R.layout.dialog221, dialog.bottomContainer, false) as? RelativeLayout)
                entries1?.findViewById<TextView>(R.id.txt_count)?.let { textView ->
                    activity.wallet?.apply {
                        // The total is paid plus free, so a wallet with 300 paid and 50 free coins
                        // shows 350 once CountFormatter has formatted it.
                        val totalCount = this.mogCoins.paid + this.mogCoins.free
                        textView.text = CountFormatter.formatCount(totalCount)
                    } ?: run {
                        textView.text = activity.getString(R.string.common_format_count_error)
                    }
                }
    
                val entries2 = TextView(activity).apply {
                    setText(R.string.pa013_header_classification)
                    setPadding(0, 8, 0, 8)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                // The paid and free rows reuse the same dialog222 layout and differ only in the
                // label text and in which part of mogCoins they show.
                val entry3 = (layoutInflater.inflate(R.layout.dialog222, dialog.bottomContainer, false) as? RelativeLayout)?.apply {
                    findViewById<TextView>(R.id.txt_label)?.setText(R.string.pa013_header_payed_coin)
                    findViewById<TextView>(R.id.txt_count)?.let { textView ->
                        activity.wallet?.apply {
                            val totalCount = this.mogCoins.paid
                            textView.text = CountFormatter.formatCount(totalCount)
                        } ?: run {
                            textView.text = activity.getString(R.string.common_format_count_error)
                        }
                    }
                }
                val entry4 = (layoutInflater.inflate(R.layout.dialog222, dialog.bottomContainer, false) as? RelativeLayout)?.apply {
                    findViewById<TextView>(R.id.txt_label)?.setText(R.string.pa013_header_free_coin)
                    findViewById<TextView>(R.id.txt_count)?.let { textView ->
                        activity.wallet?.apply {
                            val totalCount = this.mogCoins.free
                            textView.text = CountFormatter.formatCount(totalCount)
                        } ?: run {
                            textView.text = activity.getString(R.string.common_format_count_error)
                        }
                    }
                }
                val entry5 = (layoutInflater.inflate(R.layout.dialog202, dialog.bottomContainer, false) as? LinearLayout)?.apply {
                    findViewById<TextView>(R.id.txt_annotation)?.setText(R.string.pa013_guide_coin)
                }
                // All five rows are added before show(), so the dialog is already filled when it
                // first appears.
                dialog.addBottomViews(entries1, entries2, entry3, entry4, entry5)
                dialog.show()
            }
            else -> {
                // If the launcher is null, nothing is launched, but the back transition below is
                // still applied.
                activity.activityResultLauncher?.launch(Intent(activity, CurrencyShopActivity::class.java)
                        .putExtra("BIRTH_DATE", null as Serializable?))
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }
}
