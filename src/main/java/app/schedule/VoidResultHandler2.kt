/*
 * When invoked, deletes the local chat-member record for the room and current character, then
 * refreshes the monitor's view.
 */
package app.schedule

import com.quanefen.sight.SightApplication
import database.AppContainer

class VoidResultHandler2(private val monitor: ChatNetworkMonitor, private val rid: String) : (Void?) -> Unit {

    override fun invoke(e: Void?) {
        AppContainer.getInstance().component().chatMemberQueryDao().deleteByRidAndMyCid(rid, SightApplication.instance.getMyCharacterId())
        monitor.view.onRefresh()
    }

}
