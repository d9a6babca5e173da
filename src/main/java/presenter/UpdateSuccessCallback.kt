package presenter

import app.data.ScheduleGroups
import app.db.tasks.ScheduleDbOps
import app.model.ListingModel

/** Stores a schedule fetched again after a change and shows it in place on the list. */
class UpdateSuccessCallback(
    private val presenter: SchedulePresenter,
    private val scheduleId: String,
) : (ListingModel) -> Unit {
    override fun invoke(result: ListingModel) {
        ScheduleDbOps.saveSchedule(result)
        presenter.view.setCraftBusy(false)
        val index = presenter.schedules.indexOfFirst { it.sid == scheduleId }
        if (index == -1) return
        val updated = ScheduleDbOps.getCharacterSchedule(scheduleId) ?: return
        presenter.schedules[index] = updated
        presenter.view.showCraftDetail(ScheduleGroups(presenter.context, presenter.schedules))
        presenter.refreshFromList(presenter.schedules)
    }
}
