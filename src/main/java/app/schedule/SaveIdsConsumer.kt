/*
 * When called, saves the schedule ids to the search history repository, then selects those same
 * ids in the settings view.
 */
package app.schedule

import app.db.tasks.SearchHistoryRepository

class SaveIdsConsumer(
    private val scheduleIds: ArrayList<Int>,
    private val presenter: MarketNotificationPresenter,
) : Function1<Void?, Unit> {
    override fun invoke(v: Void?) {
        SearchHistoryRepository.saveAll(scheduleIds)
        presenter.settingsView.selectIds(scheduleIds)
    }
}
