/*
 * Fetches the current character's items in two ways: a suspend function that returns the item
 * service's list, and a function class that returns the raw Retrofit response.
 */
package app.api.requests

import app.model.ItemData
import com.quanefen.sight.SightApplication
import retrofit2.Response

// マイキャラアイテムの取得通信を定義する。
suspend fun characterItemsRequestData(scope: Map<*, *>): List<Map<*, *>>? {
    return SightApplication.Companion.itemService.getCharacterItems(scope)
}

/** Fetches the items of the current character. */
class CharacterItemsRequestData : suspend (Map<String, String>) -> Response<ItemData> {
    /**
     * The character id is read from the application on each call, not fixed when the object is
     * built.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<ItemData> =
        SightApplication.instance.itemService.getCharacterItemsById(headers, SightApplication.instance.myCharacterId)
}
