/*
 * Retrofit suspend calls that create talk and group rooms, toggle their push notifications, change
 * group settings and members, delete group messages and mark rooms read. Each takes the caller's
 * tag object, which rides on the OkHttp request and is never sent itself, plus path ids and a
 * body. Each returns a Response that callers must check, since HTTP errors do not throw, although
 * network failures still do. Calls typed Response<Void?> give no body even on success.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FirestoreChatGroupMemberRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupRoomCreateRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupSettingsUpdateRequest
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest
import com.quanefen.sight.dto.request.FirestoreChatTalkRoomCreateRequest
import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse
import com.quanefen.sight.dto.response.FirestoreChatTalkRoomCreateResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Tag

/** Chat changes that go through the app's API: talk rooms, group rooms and their members. */
interface FirestoreChatService {

    /**
     * The new room comes back in the create response; a failed call leaves body() null.
     */
    @POST("chat/talks")
    suspend fun createTalkRoom(
        @Tag headers: Any?,
        @Body body: FirestoreChatTalkRoomCreateRequest
    ): Response<FirestoreChatTalkRoomCreateResponse>

    /**
     * This call has the same body and response types as the group variant below; only the path
     * segment differs, talks versus groups.
     */
    @PUT("chat/talks/{roomId}/push-notification")
    suspend fun setTalkRoomPushNotification(
        @Tag params: Any?,
        @Path("roomId") chatRoomId: String,
        @Body body: FirestoreChatSetPushNotificationRequest
    ): Response<FirestoreChatSetPushNotificationResponse>

    @PUT("chat/groups/{groupId}/push-notification")
    suspend fun setGroupRoomPushNotification(
        @Tag headers: Any?,
        @Path("groupId") chatRoomId: String,
        @Body body: FirestoreChatSetPushNotificationRequest
    ): Response<FirestoreChatSetPushNotificationResponse>

    /** Opens a group room with the given name, icon and members. */
    @POST("chat/groups")
    suspend fun createGroupRoom(
        @Tag headers: Any?,
        @Body body: FirestoreChatGroupRoomCreateRequest
    ): Response<FirestoreChatGroupRoomCreateResponse>

    /**
     * It returns no body, so a success status is the only confirmation.
     */
    @PUT("chat/groups/{groupId}/settings")
    suspend fun updateSettings(
        @Tag headers: Any?,
        @Path("groupId") groupId: String,
        @Body body: FirestoreChatGroupSettingsUpdateRequest
    ): Response<Void?>

    @HTTP(method = "DELETE", path = "chat/groups/{groupId}/members", hasBody = true)
    suspend fun deleteMember(
        @Tag headers: Any?,
        @Path("groupId") groupId: String,
        @Body body: FirestoreChatGroupMemberRequest
    ): Response<Void?>

    /** Adds the characters (cids) to the group room. */
    @POST("chat/groups/{groupId}/members")
    suspend fun addMembers(
        @Tag headers: Any?,
        @Path("groupId") groupId: String,
        @Body cids: List<String>
    ): Response<Void?>

    /** Leaves a group room; for a talk room, deletes it from the character's list. */
    @POST("chat/groups/{groupId}/leave")
    suspend fun leaveGroupRoom(@Tag headers: Any?, @Path("groupId") groupId: String): Response<Void?>

    /**
     * This is a plain DELETE with both ids in the path and no body; Retrofit URL-encodes each id.
     */
    @DELETE("chat/groups/{groupId}/messages/{messageId}")
    suspend fun deleteGroupRoomMessage(
        @Tag headers: Any?,
        @Path("groupId") groupId: String,
        @Path("messageId") messageId: String
    ): Response<Void?>

    /** Marks every message of the given rooms as read, which clears their unread alerts. */
    @POST("chat/rooms/read")
    suspend fun markRoomsRead(@Tag headers: Any?, @Body roomIds: List<String>): Response<Void?>
}
