/*
 * Handles the character-world API result by stamping the current time under "character_world" and
 * caching the stored settings on the owner. When settings exist, it copies world, current world,
 * login status and that saved time into the shared AccountBlacklistStore. Both the branch with
 * settings and the branch without end by telling the view.
 */
package app.schedule

import app.db.tasks.SettingRepository
import app.model.ApiResponse
import app.schedule2.AlarmScheduleRepository
import app.settings.AccountBlacklistStore
import java.util.Calendar

class CharacterWorldHandler(val owner: AnalyticsTracker) : (ApiResponse?) -> Unit {

    override fun invoke(response: ApiResponse?) {
        // A null response returns here, before the timestamp is saved, so the view gets no update
        // callback.
        if (response == null) return
        AlarmScheduleRepository.saveUpdateTime(Calendar.getInstance().timeInMillis, "character_world")
        val settings = SettingRepository.findSettings()
        owner.cachedResponse = settings
        // Missing settings still notify the view, but the blacklist store keeps its previous
        // values.
        if (settings == null) {
            owner.view.onCharacterWorldUpdated()
            return
        }
        // The singleton is created lazily, so the first response with settings fills a fresh
        // store.
        if (AccountBlacklistStore.instance == null)
            AccountBlacklistStore.instance = AccountBlacklistStore()
        AccountBlacklistStore.instance!!.setValues(
            settings.world,
            settings.currentWorld,
            settings.loginStatusCode,
            AlarmScheduleRepository.getLastUpdateTime("character_world")
        )
        owner.view.onCharacterWorldUpdated()
    }
}
