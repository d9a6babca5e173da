/*
 * Wraps realmIds in a FavoriteList body, posts it with scope, and returns the raw Retrofit
 * response, so the caller checks the status itself.
 */
package app.api.requests

import app.model.MemberGroup
import com.quanefen.sight.SightApplication
import retrofit2.Response
import com.quanefen.sight.dto.request.AddressBookRequest

// お気に入り一覧の送信通信を定義する。
suspend fun favoriteListRequestData(scope: Map<*, *>, realmIds: List<String>): Response<MemberGroup> {
    return SightApplication.Companion.addressBookService.postFavoriteList(
        scope,
        AddressBookRequest.FavoriteList(realmIds)
    )
}
