/*
 * Handles a click on a widget configuration screen: mode 0 closes the screen, and any other mode
 * loads a guide address into the activity's web controller.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class GuideClickListener(
    private val owner: WidgetConfigureActivity<*>,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> this.owner.finish()
            else -> {
                val url = this.owner.getString(R.string.LANG_lodestone)
                val parsedUrl = v4.m0_2.singletonList(url)

                val guideUrl = SightDataCache.getString("GUIDE_APP_WIDGET_FIX")
                // The guide text cached under the key GUIDE_APP_WIDGET_FIX is formatted with the
                // localized string as its argument, and the result is the address loaded below.
                val formattedName = ResourceUtil.formatString(this.owner, guideUrl, parsedUrl)
                val commonWeb = this.owner.getWebController()

                commonWeb.load(formattedName, "")
            }
        }
    }

}
