/*
 * Fills the blacklist summary screen once a character count arrives. It sets up the shared
 * blacklist store and reads the account count from it. It writes both counts into their labels
 * through the same number format resource, then closes the progress dialog.
 */
package app.listeners

import android.widget.TextView
import app.settings.AccountBlacklistStore
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper as ResourceUtilActivityExt
import com.quanefen.sight.view.BlackListSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.StringUtils

class BlackListSummaryCallback(
    val activity: BlackListSummaryActivity
) : Function1<Int, Unit> {
    override fun invoke(intValue: Int) {
        var store = AccountBlacklistStore.instance
        // Creates and publishes the singleton on first use, so later callers share the same store.
        if (store == null) {
            store = AccountBlacklistStore()
            AccountBlacklistStore.instance = store
        }
        // Load the blacklist only on first use
        if (store.blacklist == null) {
            store.loadBlacklist()
        }
        // Zero when the load leaves the list null.
        val accountCount = store.blacklist?.size ?: 0
        val accCountView = activity.findViewById<TextView>(R.id.txt_list_accid_count)
        val charCountView = activity.findViewById<TextView>(R.id.txt_list_character_count)
        val accCount = CountFormatter.format(accountCount)
        val accStr = StringUtils.toFormatArgs(accCount)
        val formatted1 = ResourceUtilActivityExt.formatString(activity, "format_data_list_number", accStr)
        accCountView.setText(formatted1)
        val charCount = CountFormatter.format(intValue)
        val charStr = StringUtils.toFormatArgs(charCount)
        val formatted2 = ResourceUtilActivityExt.formatString(activity, "format_data_list_number", charStr)
        charCountView.setText(formatted2)
        // Runs only after both labels are set.
        activity.dismissProgressDialog()
    }
}
