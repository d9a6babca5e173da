/*
 * Handles clicks on the service usage screen, with behaviour picked by the action code given at
 * construction. Action 0 builds a point information dialog from three inflated views, filled from
 * the activity's wallet, the application's premium flag and the activity's point limits, then adds
 * them to the dialog and shows it. Every other action opens the currency history screen.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.view.CurrencyHistoryActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.activity.SightDataCache
import app.ui2.DialogView

class ServiceUsageClickListener2(
    val activity: ServiceUsageActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {

            // ポイント情報ダイアログを表示
            0 -> {
                val cach = SightDataCache.findEntryByName("Payment_InfoPoint")
                val dialogView = DialogView(activity, cach,null)
                val inflater = activity.layoutInflater
                // The container is passed to inflate only for layout parameters; attachToRoot
                // false keeps each view detached until addBottomViews takes it.
                val containerView = dialogView.bottomContainer

                // 所持ポイント数、プラン名、所持可能数を更新
                var linearLayout: View? = inflater.inflate(R.layout.dialog223, containerView, false) as? LinearLayout
                // With no wallet the error format string is shown; otherwise the number of
                // kupoNuts entries is formatted, e.g. 3 entries give CountFormatter.format(3).
                linearLayout?.findViewById<TextView>(R.id.txt_point)?.let { textView ->
                    textView.text = if (activity.wallet != null) {
                        CountFormatter.format(activity.wallet!!.kupoNuts.size)
                    } else {
                        activity.getString(R.string.common_format_count_error)
                    }
                }
                linearLayout?.findViewById<TextView>(R.id.txt_plan)?.run {
                    val isPremium = (activity.applicationContext as SightApplication).isPremium()
                    this.setText(
                        if (isPremium.not()) {
                            R.string.app_contract_course_free
                        } else {
                            R.string.app_contract_course_premium
                        }
                    )
                }
                // Uses the same premium check as the plan label, so a free user sees
                // maxNormalPoints and a premium user sees maxPremiumPoints.
                linearLayout?.findViewById<TextView>(R.id.txt_max_count).let { maxCountView ->
                    val maxCount = if ((activity.applicationContext as SightApplication).isPremium().not()) {
                        activity.maxNormalPoints
                    } else {
                        activity.maxPremiumPoints
                    }
                    maxCountView?.text = maxCount.toString()
                }
                // The variable is reused for each inflate, so each result is kept in its own val
                // before the next inflate overwrites it.
                val pointView = linearLayout

                // ボタン
                linearLayout = activity.layoutInflater.inflate(R.layout.dialog201, containerView, false) as? RelativeLayout
                linearLayout?.findViewById<TextView>(R.id.txt_btn)?.setText(R.string.pa012_button_kupo_expiration)
                // The button's clicks go to ServiceUsageClickListener with action 2, not to this
                // class.
                linearLayout?.setOnClickListener(ServiceUsageClickListener(activity, 2))
                val buttonView = linearLayout

                // 吹き出し
                linearLayout = activity.layoutInflater.inflate(R.layout.dialog202, containerView, false) as? LinearLayout
                linearLayout?.findViewById<TextView>(R.id.txt_annotation)?.setText(R.string.pa012_guide_kupo_expiration)
                val policyView = linearLayout
                // A layout that fails its cast arrives here as null.
                dialogView.addBottomViews(pointView, buttonView, policyView)
                dialogView.show()
            }

            else -> {
                activity.run {
                    startActivity(
                        Intent(activity, CurrencyHistoryActivity::class.java)
                    )
                    overrideBackTransition(R.anim.slide_from_bottom)
                }
            }
        }
    }

}
