/*
 * Wraps the schedule service's calls as asynchronous requests on one shared instance. Each public
 * method builds a request body where one is needed, then hands data a lambda that calls
 * SightApplication's scheduleService with the headers it is given. data packs that lambda and the
 * callbacks into an ApiRequestData, and requestAsync from BaseApiProvider runs it. The companion
 * creates the single instance lazily under a lock. Accessor, provider, scheduleApi, getClient and
 * the static createSchedule and updateSchedule all lead back to that one instance.
 */
package app.api.requests

import app.model.ListingModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleWriteRequest

/** Provider for the schedule screens: creating, changing, fetching, deleting and cancelling. */
class ApiClients private constructor() : BaseApiProvider() {

    /**
     * Fetches schedule sid. A null requestId gets a fresh one.
     */
    fun fetchSchedule(
        sid: String,
        requestId: String?,
        onSuccess: ((ListingModel?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        onCompleted: (() -> Unit)?,
        disablePresetErrorDialog: Boolean
    ) {
        // The service call sits inside a lambda, so nothing is sent here; requestAsync decides
        // when to invoke it and with which headers.
        requestAsync(data(requestId, onSuccess, onFailure, onCompleted, disablePresetErrorDialog) { headers ->
            SightApplication.instance.scheduleService.getSchedule(headers, sid)
        })
    }

    /** Deletes schedule sid; the result is the schedule as it is afterwards. */
    fun requestDelete(
        sid: String,
        requestId: String?,
        onSuccess: ((ListingModel?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        onCompleted: (() -> Unit)?,
        disablePresetErrorDialog: Boolean
    ) {
        // Same shape as fetchSchedule, with a different service method; onSuccess receives the
        // body that deleteSchedule returns, read as ListingModel.
        requestAsync(data(requestId, onSuccess, onFailure, onCompleted, disablePresetErrorDialog) { headers ->
            SightApplication.instance.scheduleService.deleteSchedule(headers, sid)
        })
    }

    /** Cancels the dates scheduleIds of the repeat series sid. */
    fun shareSchedule(
        sid: String?,
        scheduleIds: List<String>?,
        onSuccess: ((ListingModel.CancelRequest?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        // Callers cannot give a requestId, completion callback or dialog flag here, so data gets
        // null, null and false. A null sid or scheduleIds is replaced by an empty value inside the
        // lambda rather than rejected.
        requestAsync(data(null, onSuccess, onFailure, null, false) { headers ->
            SightApplication.instance.scheduleService.cancelScheduleRepeats(
                headers, sid.orEmpty(), scheduleIds ?: emptyList()
            )
        })
    }

    /**
     * Creates a schedule from the edit screen's values. Unlike postSchedule, it takes repeatType
     * and a share mode, and it has onFailure but no onCompleted.
     */
    fun createSchedule(
        title: String,
        repeatType: Int,
        description: String,
        cidList: List<String>,
        entries: List<ListingModel.ScheduleEntry>,
        repeatSetting: ListingModel.RepeatSettings?,
        share: ListingModel.Mode?,
        onSuccess: ((ListingModel?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        // The body is built once, outside the lambda, so the lambda only captures it.
        val body = ScheduleWriteRequest.Create(title, repeatType, description, cidList, entries, repeatSetting, share)
        requestAsync(data(null, onSuccess, onFailure, null, false) { headers ->
            SightApplication.instance.scheduleService.createSchedule(headers, body)
        })
    }

    /**
     * Like createSchedule, but the body goes to schedule sid. sid is passed to the service apart
     * from the body, while parentSid, holiday and weekend travel inside it.
     */
    fun updateSchedule(
        parentSid: String,
        sid: String,
        title: String,
        repeatType: Int,
        description: String,
        cidList: List<String>,
        holiday: Boolean,
        weekend: Boolean,
        entries: List<ListingModel.ScheduleEntry>,
        repeatSetting: ListingModel.RepeatSettings?,
        share: ListingModel.Mode?,
        onSuccess: ((ListingModel?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        val body = ScheduleWriteRequest.Update(
            parentSid, title, repeatType, description, cidList, holiday, weekend, entries, repeatSetting, share
        )
        requestAsync(data(null, onSuccess, onFailure, null, false) { headers ->
            SightApplication.instance.scheduleService.updateSchedule(headers, sid, body)
        })
    }

    /**
     * Creates a schedule from the settings form: its date, duration and time, the invitees
     * (the own character first), privacy, the repeat dates and how they repeat, and where it is
     * shared. onCompleted runs when the request ends, whatever its outcome.
     */
    fun postSchedule(
        title: String,
        description: String,
        date: String,
        duration: Int,
        time: String,
        cidList: List<String?>,
        isPrivate: Boolean,
        isNotifyCharacter: Boolean,
        schedules: List<ListingModel.ScheduleEntry>,
        repeatSetting: ListingModel.RepeatSettings?,
        target: ListingModel.ScheduleTarget?,
        onSuccess: ((ListingModel?) -> Unit)?,
        onCompleted: (() -> Unit)?
    ) {
        // cidList may hold nulls here, unlike in createSchedule and updateSchedule; it is passed
        // on unchanged.
        val body = ScheduleWriteRequest.Post(
            title, description, date, duration, time, cidList, isPrivate, isNotifyCharacter,
            schedules, repeatSetting, target
        )
        // No failure callback is passed, so a caller of postSchedule learns that a failed request
        // ended only through onCompleted.
        requestAsync(data(null, onSuccess, null, onCompleted, false) { headers ->
            SightApplication.instance.scheduleService.postScheduleForm(headers, body)
        })
    }

    /**
     * Adapts the caller's callbacks to ApiRequestData. onSuccess, which takes T?, is wrapped in a
     * lambda typed on T, and a null onSuccess becomes a no-op; call is stored as requestApi.
     */
    private fun <T> data(
        requestId: String?,
        onSuccess: ((T?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        onCompleted: (() -> Unit)?,
        disablePresetErrorDialog: Boolean,
        call: suspend (Map<String, String>) -> retrofit2.Response<T>
    ): ApiRequestData<T> {
        val data = ApiRequestData(
            requestApi = call,
            onSuccess = { result: T -> onSuccess?.invoke(result) },
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        )
        // A null requestId leaves in place the requestId that ApiRequestData was built with.
        if (requestId != null) data.requestId = requestId
        return data
    }

    /** Hands out the shared provider, under either name the callers use. */
    class Accessor {
        /**
         * current and provider are two names for the same getInstance call.
         */
        fun current(): ApiClients = getInstance()
        fun provider(): ApiClients = getInstance()
    }

    companion object {
        /**
         * Volatile, so a thread that reads instance outside the lock sees the object once another
         * thread has set it.
         */
        @Volatile
        private var instance: ApiClients? = null

        @JvmField
        val provider = Accessor()

        /**
         * The same Accessor object as provider, under a second name.
         */
        @JvmField
        val scheduleApi = provider

        @JvmStatic
        fun getInstance(): ApiClients = instance ?: synchronized(this) {
            // The second null check runs inside the lock, so two first callers that both saw null
            // still build only one instance.
            instance ?: ApiClients().also { instance = it }
        }

        @JvmStatic
        fun getClient(): ApiClients = getInstance()

        /**
         * Static forms for callers that hold the client themselves; each one only forwards to the
         * instance method.
         */
        @JvmStatic
        fun createSchedule(
            client: ApiClients,
            title: String,
            repeatType: Int,
            description: String,
            cidList: List<String>,
            entries: List<ListingModel.ScheduleEntry>,
            repeatSetting: ListingModel.RepeatSettings?,
            share: ListingModel.Mode?,
            onSuccess: ((ListingModel?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?
        ) = client.createSchedule(title, repeatType, description, cidList, entries, repeatSetting, share, onSuccess, onFailure)

        @JvmStatic
        fun updateSchedule(
            client: ApiClients,
            parentSid: String,
            sid: String,
            title: String,
            repeatType: Int,
            description: String,
            cidList: List<String>,
            holiday: Boolean,
            weekend: Boolean,
            entries: List<ListingModel.ScheduleEntry>,
            repeatSetting: ListingModel.RepeatSettings?,
            share: ListingModel.Mode?,
            onSuccess: ((ListingModel?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?
        ) = client.updateSchedule(
            parentSid, sid, title, repeatType, description, cidList, holiday, weekend,
            entries, repeatSetting, share, onSuccess, onFailure
        )
    }
}
