package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.FellowshipEnqueteRequestData
import app.api.requests.SightInstanceHolder
import app.db.tasks.FellowshipStorage
import app.sight.repository.ProgressView

/**
 * Loads one fellowship questionnaire: the stored copy is shown at once, then the server's copy
 * is stored and shown. The answer is sent for fid and enqueteId (the questionnaire's start).
 */
class EnqueteLoader(val view: ProgressView) {

    var fellowshipId: String = ""
    var enqueteId: Long = 0L

    val fid: String get() = fellowshipId

    /** The screen that shows the questionnaire. */
    val enqueteHost: ProgressView get() = view

    fun loadEnquete(startedAt: Long, fid: String) {
        fellowshipId = fid
        enqueteId = startedAt
        LocalCacheLoader(this).invoke()
        val updatedAt = FellowshipStorage.getUpdatedAt(fid, "enquete_updated_at")
        view.showLoadingStatus(true)
        SightInstanceHolder.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                requestApi = FellowshipEnqueteRequestData(fid, startedAt, updatedAt),
                onSuccess = FellowshipEnqueteHandler(this),
                onFailure = null,
                onCompleted = { view.showLoadingStatus(false) },
                disablePresetErrorDialog = false
            )
        )
    }
}
