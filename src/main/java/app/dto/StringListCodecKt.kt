package app.dto

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.ArrayList

/** messageArgs に JSON で保存された String 配列を取り出す（空文字なら空リスト） */
internal fun FirestoreChatMessageDto.parseGroupList(): List<String> {
    val raw = messageArgs
    // Empty means no list; any other text must be a JSON array of strings, or decoding throws.
    if (raw.isEmpty()) return emptyList()
    return Json.decodeFromString<List<String>>(raw)
}

/** messageArgsCids に JSON で保存された String 配列を取り出す（空文字なら空リスト） */
internal fun FirestoreChatMessageDto.parseMemberList(): List<String> {
    val raw = messageArgsCids
    if (raw.isEmpty()) return emptyList()
    return Json.decodeFromString<List<String>>(raw)
}

/** String 配列を JSON で messageArgs に保存する */
internal fun FirestoreChatMessageDto.storeMemberList(list: ArrayList<String>) {
    // Stored as JSON array text, e.g. ["a","b"].
    messageArgs = Json.encodeToString<List<String>>(list)
}
