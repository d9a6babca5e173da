package api

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Marks the rooms roomIds as read, clearing their unread alerts. */
class ApiRequestDataHelper(private val roomIds: List<String>) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.firestoreChatService.markRoomsRead(headers, roomIds)
}
