package app.ui

import android.view.View
import com.quanefen.sight.common.util.ToastUtil

/**
 * Click handler for rows that are locked. Kind 14 (a premium-only setting option tapped
 * without premium) tells the user the option needs premium and changes nothing.
 */
class ActionRouter(private val owner: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            14 -> ToastUtil.showFormattedToast("setting_premium_only", 0, null)
        }
    }
}
