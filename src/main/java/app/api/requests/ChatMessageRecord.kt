package app.api.requests

import app.model.CharacterResponse
import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Fetches the profile of character [cid]; [time] is when the copy held was fetched, [mid] the message it is opened from. */
class ChatMessageRecord(
    private val cid: String,
    private val time: Long,
    private val mid: String?
) : suspend (Map<String, String>) -> Response<CharacterResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<CharacterResponse> =
        SightApplication.instance.addressBookService.getCharacter(headers, cid, time, mid)
}
