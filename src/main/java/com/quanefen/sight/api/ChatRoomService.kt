/*
 * Suspend Retrofit calls for free company chat rooms: creating a company's room, deleting a room
 * or one of its messages, and setting its push notifications. Every call passes the header map
 * first, as the request tag.
 */
package com.quanefen.sight.api

import app.model.ChatRoomResult
import app.model.FcChatRoomDto
import com.quanefen.sight.dto.request.ChatRoomRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** Free company chat rooms. */
interface ChatRoomService {

    /** Opens the chat room of free company fcid. */
    @POST("chatrooms/fc")
    suspend fun createFcChatRoom(@Tag headers: Any?, @Query("fcid") fcid: String): Response<FcChatRoomDto>

    @DELETE("chatrooms/fc/{chatRoomId}")
    suspend fun deleteFcChatRoom(@Tag headers: Any?, @Path("chatRoomId") chatRoomId: String): Response<Void?>

    /**
     * The new setting travels in the PUT body; the answer is a ChatRoomResult.
     */
    @PUT("chatrooms/fc/{chatRoomId}/push-notification")
    suspend fun setFcChatPushNotification(
        @Tag headers: Any?,
        @Path("chatRoomId") chatRoomId: String,
        @Body body: ChatRoomRequest.SetPushNotification
    ): Response<ChatRoomResult>

    /**
     * A message is addressed under its room, so both ids fill the path.
     */
    @DELETE("chatrooms/fc/{chatRoomId}/messages/{messageId}")
    suspend fun deleteFcChatMessage(
        @Tag headers: Any?,
        @Path("chatRoomId") chatRoomId: String,
        @Path("messageId") messageId: String
    ): Response<Void?>
}
