/*
 * Singleton provider for two schedule calls. removeSchedules sends one schedule id with a list of
 * ids to remove, and updateSchedule fetches a single schedule as a ListingModel. Both wrap the
 * service call in ApiRequestData with the preset error dialog on and no completion callback. The
 * companion holds the lazily made instance and static forwarders.
 */
package api

import app.api.requests.BaseApiProvider
import app.model.ListingModel
import com.quanefen.sight.SightApplication

/** Provider for the schedule list's own calls: removing schedules and reloading one. */
class ScheduleService private constructor() : BaseApiProvider() {

    /**
     * The lambda defers the service call until the provider supplies the request headers.
     */
    fun removeSchedules(
        scheduleId: String,
        scheduleIds: List<String>,
        onSuccess: ((Void?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        requestAsync(
            ApiRequestData(
                requestApi = { headers ->
                    SightApplication.instance.scheduleService.removeSchedules(headers, scheduleId, scheduleIds)
                },
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = null,
                disablePresetErrorDialog = false
            )
        )
    }

    /**
     * Only reads the schedule; onSuccess receives the fetched ListingModel.
     */
    fun updateSchedule(
        scheduleId: String,
        onSuccess: ((ListingModel) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        requestAsync(
            ApiRequestData(
                requestApi = { headers ->
                    SightApplication.instance.scheduleService.getSchedule(headers, scheduleId)
                },
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = null,
                disablePresetErrorDialog = false
            )
        )
    }

    companion object {
        @Volatile
        private var instance: ScheduleService? = null

        /**
         * The unlocked read serves the common case, and the recheck inside the lock keeps a second
         * instance from being made when two threads arrive at once.
         */
        @JvmStatic
        fun getInstance(): ScheduleService = instance ?: synchronized(this) {
            instance ?: ScheduleService().also { instance = it }
        }

        /**
         * These static forwarders let Java callers pass the instance as the first argument.
         */
        @JvmStatic
        fun removeSchedules(
            service: ScheduleService,
            scheduleId: String,
            scheduleIds: List<String>,
            onSuccess: ((Void?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?
        ) = service.removeSchedules(scheduleId, scheduleIds, onSuccess, onFailure)

        @JvmStatic
        fun updateSchedule(
            service: ScheduleService,
            scheduleId: String,
            onSuccess: ((ListingModel) -> Unit)?,
            onFailure: ((Exception) -> Unit)?
        ) = service.updateSchedule(scheduleId, onSuccess, onFailure)
    }
}
