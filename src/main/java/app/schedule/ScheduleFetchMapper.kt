package app.schedule

import app.db.tasks.ScheduleDbOps
import app.model.ListingModel

/**
 * 서버에서 가져온 스케줄 데이터를 로컬 DB에 저장하는 매퍼.
 *
 * API 응답의 schedule 필드가 존재하는 경우 응답을 로컬 DB에 저장한다.
 */
object ScheduleFetchMapper : (ListingModel?) -> Unit {

    /**
     * schedule이 포함된 API 응답을 로컬 DB에 저장한다.
     *
     * @param response ListingModel 응답. null이거나 schedule이 없으면 무시한다.
     */
    override fun invoke(response: ListingModel?) {
        val listing = response ?: return
        // A listing without schedule is not saved, so the cache is left unchanged.
        listing.schedule ?: return

        ScheduleDbOps.saveSchedule(listing)
    }
}
