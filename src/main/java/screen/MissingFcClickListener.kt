package screen

import android.view.View
import com.quanefen.sight.common.util.ToastUtil

/**
 * Tap on the free company row when the FC information is missing: says the FC could not be
 * read.
 */
class MissingFcClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showFormattedToast("toast_fc_info_unavailable", 0, null)
    }
}
