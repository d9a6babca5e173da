package app.api.requests

import com.quanefen.sight.SightApplication

// フェローシップのアンケート結果の取得通信を定義する。
suspend fun fellowshipEnqueteResultRequestData(
    scope: Map<*, *>,
    fellowshipId: String,
    dayShift: Long,
    changedAt: Long
): com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse? {
    // dayShift and changedAt are both Long, so swapping them would still compile; keep this order.
    return SightApplication.Companion.fellowshipService.getFellowshipEnqueteResult(
        scope,
        fellowshipId,
        dayShift,
        changedAt
    )
}
