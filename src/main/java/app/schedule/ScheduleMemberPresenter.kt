package app.schedule

import app.activity.SightDataCache
import app.api.requests.ApiClients
import app.db.tasks.ScheduleDbOps
import app.error.ScheduleCategory
import app.sight.repository.ImportView

/**
 * 스케줄 멤버 목록을 관리하는 Presenter.
 *
 * 서버에서 스케줄 데이터를 가져오고,
 * 로컬 캐시의 데이터를 View에 반영한다.
 *
 * @param scheduleMemberListView 스케줄 멤버 목록 View
 */
class ScheduleMemberPresenter(
    private val scheduleMemberListView: ImportView
) {

    companion object {
        /**
         * 로컬 캐시에서 스케줄 데이터를 로드하여 View에 반영한다.
         *
         * @param presenter View 접근용 Presenter
         * @param sid 스케줄 ID
         * @return true: 캐시 데이터 로드 성공, false: 캐시 없음
         */
        fun applyMatchingSchedule(
            presenter: ScheduleMemberPresenter,
            sid: String
        ): Boolean {
            // No cached schedule returns false so the caller can show an error instead.
            val schedule = ScheduleDbOps.getSchedule(sid) ?: return false

            val characterIds = schedule.characters
                .map { char -> char.id }

            // A categoryId matching no cached category passes null to showImport rather than
            // failing.
            val category: ScheduleCategory? = SightDataCache.instance.getScheduleCategories()
                .firstOrNull { category -> category.id == schedule.category }

            presenter.scheduleMemberListView.showImport(
                characterIds,
                schedule,
                category
            )

            return true
        }
    }

    /**
     * 스케줄 데이터를 로드한다.
     * 서버 요청이 실패하고 캐시도 없으면 오류를 표시한다.
     *
     * @param sid 스케줄 ID
     */
    fun loadSchedule(sid: String) {
        scheduleMemberListView.showLoading()

        ApiClients.getInstance().fetchSchedule(
            sid,
            null,
            ScheduleFetchMapper,
            { exception ->
                if (applyMatchingSchedule(this, sid).not()) {
                    // The error shows only when the fetch failed and no cached copy exists; a
                    // cached schedule hides the failure.
                    scheduleMemberListView.showErrorDialog(
                        exception,
                        DeleteCacheTask(this, sid)
                    )
                }
            },
            {
                // On success the view is filled from the local cache, not from the response
                // itself.
                applyMatchingSchedule(this, sid)
            },
            true
        )
    }
}
