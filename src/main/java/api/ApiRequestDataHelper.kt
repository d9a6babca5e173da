package api

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Leaves the rooms roomIds (a talk room is deleted from the character's list); the last answer is returned. */
class ApiRequestDataHelper(private val roomIds: List<String>) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        roomIds.map { SightApplication.instance.firestoreChatService.leaveGroupRoom(headers, it) }.last()
}
