package app.schedule

import app.activity.SightDataCache
import dc.CursorUtil
import database.AppContainer
import app.retainer.RetainerStore
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RequestRetainerVentureResponse
import app.dto.RetainerVentureHistoryDto

/**
 * 잠수 모험 요청 API 응답을 처리하는 핸들러.
 *
 * 응답의 리테이너 상태를 업데이트하고 모험 이력을 저장한다.
 * 결제 방식에 따라 포인트 또는 코인 사용 이벤트를 기록한다.
 *
 * @param owner 응답 처리 후 뷰를 리로드할 Presenter
 * @param name 모험 이름
 * @param taskId 태스크 ID
 * @param paymentType 결제 방식 (PAYMENT_USE_TYPE_POINT 인덱스와 비교)
 */
class RetainerVentureResponseHandler(
    private val owner: RetainerVentureController,
    private val name: String,
    private val taskId: Int,
    private val paymentType: Int
) : Function1<RequestRetainerVentureResponse?, Unit> {

    /**
     * API 응답 처리.
     *
     * @param it 요청 잠수 모험 응답. null이면 pending 해제 후 리로드만 수행.
     */
    override fun invoke(it: RequestRetainerVentureResponse?) {
        // A null response still clears pending and reloads so the view is not left waiting; no
        // history or tracking is recorded.
        val response = it ?: run {
            owner.pending = 0
            owner.ventureRequestConfirmView.reload()

            return
        }

        val retainerList = RetainerStore.getInstance().retainers

        // A retainerId missing from the store skips both updates, but history and tracking still
        // run.
        retainerList[response.retainer.retainerId]
            ?.requestedTask = response.requestedTask

        retainerList[response.retainer.retainerId]
            ?.retainer = response.retainer

        owner.ventureRequestConfirmView.updateRetainers()

        // Save venture history
        val characterId: String = SightApplication.instance.getMyCharacterId()
        val entity = RetainerVentureHistoryDto(
            taskId = taskId,
            requestedAt = System.currentTimeMillis(),
            retainerId = name,
            cid = characterId,
            classJob = response.retainer.classJob
        )

        AppContainer.getInstance().getDatabase().retainerVentureHistoryDao().removeOne(entity)

        // Tracking
        val pointType = SightDataCache.instance.getIndex("PAYMENT_USE_TYPE_POINT")
        val logEvent = when {
            // Any payment type other than the point index is tracked as coin.
            paymentType != pointType -> "Coin_Paid_Retainer_Venture"
            else -> "Point_Paid_Retainer_Venture"
        }

        CursorUtil.logEvent(SightApplication.instance.baseContext, logEvent, null)

        // Pending is reset on both paths; here it happens after history and tracking are written.
        owner.pending = 0

        owner.ventureRequestConfirmView.reload()
    }
}
