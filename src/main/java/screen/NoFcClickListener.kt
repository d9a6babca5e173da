package screen

import android.view.View
import com.quanefen.sight.common.util.ToastUtil

/**
 * Tap on the free company row while the character belongs to no FC: says there is no FC chat.
 */
class NoFcClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showFormattedToast("toast_fc_not_joined", 0, null)
    }
}
