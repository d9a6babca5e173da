package app.schedule

import app.data.AppContainer
import app.sight.repository.SalesView
import com.quanefen.sight.SightApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the market sales notification setting saved for the current character, or hides the
 * setting when none has been saved yet.
 */
class SalesNotificationPresenter(val view: SalesView) {

    fun start() {
        val cid = SightApplication.instance.myCharacterId ?: run {
            view.hideSales()
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            val stored = withContext(Dispatchers.IO) {
                AppContainer.getInstance().getDatabase().resourceDao().findByCid(cid)
            }
            if (stored == null) {
                view.hideSales()
            } else {
                view.showSales(stored.toSalesNotification().param)
            }
        }
    }
}
