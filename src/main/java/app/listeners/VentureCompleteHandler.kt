/*
 * Called with a response once a venture completes. It marks the activity for refresh and builds a
 * DialogView from the "Venture_Complete_Ok" cache entry. The subject goes under "MessageSub", and
 * the dialog's main and sub buttons are wired before it is shown.
 */
package app.listeners

import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.view.VentureSummaryActivity
import java.util.HashMap
import v4.StringUtils

class VentureCompleteHandler(
    private val activity: VentureSummaryActivity,
    private val subject: String,
    private val label: String
) : Function1<Int?, Unit> {

    override fun invoke(response: Int?) {
        // The flag is set first, so it holds whichever dialog button is pressed.
        activity.refresh = true
        val eventInfo = SightDataCache.findEntryByName("Venture_Complete_Ok")
        val context = HashMap<String, List<String>>()
        context["MessageSub"] = StringUtils.asList(subject)
        val dialogView = DialogView(activity, eventInfo, context)
        dialogView.mainClickListener = ClickDispatcher(activity, 8)
        dialogView.subClickListener =
            MultiActionClickListener3(1, activity, response, dialogView, label)
        dialogView.show()
    }
}
