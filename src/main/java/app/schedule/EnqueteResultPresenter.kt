/*
 * Loads a fellowship's survey results and stores the fellowship id and item id in public fields,
 * where EnqueteResultSaver and AppDatabaseLoader can reach them through this presenter.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.FellowshipEnqueteResultRequestData
import app.api.requests.SightInstanceHolder
import app.db.tasks.FellowshipStorage
import app.sight.repository.ThemeView

class EnqueteResultPresenter(val fellowshipEnqueteResultView: ThemeView) {
    var fellowshipId: String = ""
    var updatedAt: Long = 0

    fun loadEnqueteResult(itemId: Long, fid: String) {
        fellowshipId = fid
        updatedAt = itemId

        // This local updatedAt is the timestamp stored for fid under "enquete_result_updated_at",
        // and it shadows the field. The request receives both: the itemId through this.updatedAt,
        // and this stored value.
        val updatedAt = FellowshipStorage.getUpdatedAt(fid, "enquete_result_updated_at")

        val enqueteData = SightInstanceHolder.get()
        enqueteData.requestAsync(
            BaseApiProvider.ApiRequestData(
                requestData = FellowshipEnqueteResultRequestData(
                    fellowshipId, this.updatedAt, updatedAt
                ),
                onSuccess = EnqueteResultSaver(this),
                onError = null,
                onCompleted = AppDatabaseLoader(this),
                showProgress = false
            )
        )
    }
}
