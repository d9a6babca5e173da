/*
 * Four Retrofit suspend POSTs that report a group room, a group message, a talk message or a free
 * company chat message. Each sends a request body and returns an empty Response whose success flag
 * is the only result.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FirestoreChatReportMessageRequest
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Tag

/** Reports of chat rooms and messages to the operators. */
interface FirestoreChatReportService {

    /**
     * This call reports the whole room, so it takes the room body type rather than the message
     * one.
     */
    @POST("chat/reports/groups/{groupId}")
    suspend fun reportGroupRoom(
        @Tag headers: Any?,
        @Path("groupId") groupId: String,
        @Body body: FirestoreChatReportRoomRequest
    ): Response<Void?>

    @POST("chat/reports/groups/{groupId}/messages/{messageId}")
    suspend fun reportGroupRoomMessage(
        @Tag headers: Any?,
        @Path("groupId") groupId: String,
        @Path("messageId") messageId: String,
        @Body body: FirestoreChatReportMessageRequest
    ): Response<Void?>

    /**
     * Talk messages are addressed by roomId and talkId, unlike group ones, which use groupId and
     * messageId.
     */
    @POST("chat/reports/talks/{roomId}/messages/{talkId}")
    suspend fun reportTalkRoomMessage(
        @Tag headers: Any?,
        @Path("roomId") roomId: String,
        @Path("talkId") talkId: String,
        @Body body: FirestoreChatReportMessageRequest
    ): Response<Void?>

    /** A message of a free company chat room. */
    @POST("chat/reports/fc/{chatRoomId}/messages/{messageId}")
    suspend fun reportChatRoomMessage(
        @Tag headers: Any?,
        @Path("chatRoomId") chatRoomId: String,
        @Path("messageId") messageId: String,
        @Body body: FirestoreChatReportMessageRequest
    ): Response<Void?>
}
