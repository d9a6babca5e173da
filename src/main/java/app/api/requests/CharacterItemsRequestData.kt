package app.api.requests

import com.quanefen.sight.SightApplication

// マイキャラアイテムの取得通信を定義する。
suspend fun characterItemsRequestData(scope: Map<*, *>): List<Map<*, *>>? {
    // Each item is an untyped map, so callers must read fields by key.
    return SightApplication.Companion.itemService.getCharacterItems(scope)
}
