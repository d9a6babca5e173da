/*
 * Opens the given url in the home activity's web controller, tagged "guide" when type is 0 and
 * "qa" for any other type. A null url throws.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.HomeActivity

class HomeHelpLinkClickListener(val activity: HomeActivity, val url: String?, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) {
            activity.getWebController().load(url!!, "guide")
        } else {
            activity.getWebController().load(url!!, "qa")
        }
    }
}
