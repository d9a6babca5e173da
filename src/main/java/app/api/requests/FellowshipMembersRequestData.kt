package app.api.requests

import com.quanefen.sight.SightApplication

// 会員情報一覧の取得通信を定義する。
suspend fun fellowshipMembersRequestData(
    scope: Map<*, *>,
    fellowshipId: String,
    dayShift: Long
): Map<*, *>? {
    // The raw map comes back as is; no parsing happens here.
    return SightApplication.Companion.fellowshipService.getFellowshipMembers(
        scope,
        fellowshipId,
        dayShift
    )
}
