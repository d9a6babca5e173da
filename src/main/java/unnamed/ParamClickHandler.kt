package unnamed

import android.view.View
import com.quanefen.sight.view.SightBaseActivity

/**
 * Click listener carrying one parameter; [kind] picks the action and [param] and [target] must be
 * the types that branch casts to.
 */
class ParamClickHandler(
    @JvmField val kind: Int,
    @JvmField val param: Any?,
    @JvmField val target: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Opens the url through the activity, which honours the link settings.
            16 -> {
                val url = param as String
                val activity = target as SightBaseActivity
                activity.openUrl(url)
            }
        }
    }
}
