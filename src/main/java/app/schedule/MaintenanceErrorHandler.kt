/*
 * Failure callback that sends every exception to the maintenance screen. When the error is the
 * game-maintenance API error, it first records the maintenance details.
 */
package app.schedule

import app.db.tasks.SettingRepository
import app.settings.AccountBlacklistStore
import com.quanefen.sight.dto.common.ApiException
import java.util.Calendar
import app.schedule2.AlarmScheduleRepository

class MaintenanceErrorHandler(
    private val presenter: AnalyticsTracker,
) : Function1<Exception, Unit> {
    override fun invoke(throwable: Exception) {
        // Stays -1 unless the error carries the game-maintenance code, so every other exception
        // stores -1 below.
        var statusCode = -1
        if (throwable is ApiException) {
            val error = throwable.error
            if (error != null && error.code == "SERVER_ERROR_GAME_MAINTENANCE") {
                statusCode = error.errorCode
                // The update time and setting are saved only when the presenter already holds
                // settings; the next line reloads the settings either way.
                if (presenter.cachedSettings != null) {
                    AlarmScheduleRepository.saveUpdateTime(Calendar.getInstance().getTimeInMillis(), "character_world")
                    SettingRepository.updateSettingValue(error.errorCode)
                }
            }
        }
        presenter.cachedSettings = SettingRepository.findSettings()
        var updateTime = AlarmScheduleRepository.getLastUpdateTime("character_world")
        // With no saved time (zero or negative), the current time is stored instead.
        if (updateTime <= 0) {
            updateTime = Calendar.getInstance().getTimeInMillis()
        }
        val store = AccountBlacklistStore.instance ?: AccountBlacklistStore().also { AccountBlacklistStore.instance = it }
        store.intValue.set(statusCode)
        store.longValue.set(updateTime)
        presenter.view.showMaintenance()
    }
}
