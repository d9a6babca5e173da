package com.quanefen.sight.api

import com.google.gson.JsonObject
import app.model.ListingModel
import app.schedule.PushStatusResponse
import com.quanefen.sight.dto.request.ScheduleRequest
import com.quanefen.sight.dto.request.ScheduleWriteRequest
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** Schedules: creating, joining, deleting and the history lists. */
interface ScheduleService {

    @POST("schedules")
    suspend fun postSchedule(@Tag headers: Any?, @Body body: ScheduleRequest.CreateSchedules): Response<ListingModel>

    /** Same call as postSchedule, with the share target instead of the reminder. */
    @POST("schedules")
    suspend fun createSchedule(@Tag headers: Any?, @Body body: ScheduleWriteRequest.Create): Response<ListingModel>

    /** Same call as postSchedule, with the fields of the schedule settings form. */
    @POST("schedules")
    suspend fun postScheduleForm(@Tag headers: Any?, @Body body: ScheduleWriteRequest.Post): Response<ListingModel>

    @PUT("schedules/{scheduleId}")
    suspend fun updateSchedule(
        @Tag headers: Any?,
        @Path("scheduleId") scheduleId: String,
        @Body body: ScheduleWriteRequest.Update
    ): Response<ListingModel>

    /** Answers the schedule as it is after the delete (canceled). */
    @DELETE("schedules/{scheduleId}")
    suspend fun deleteSchedule(@Tag headers: Any?, @Path("scheduleId") scheduleId: String): Response<ListingModel>

    @GET("schedules/{scheduleId}")
    suspend fun getSchedule(@Tag headers: Any?, @Path("scheduleId") scheduleId: String): Response<ListingModel>

    /** Cancels the listed dates of the repeat series scheduleId. */
    @POST("schedules/{scheduleId}/cancel")
    suspend fun cancelScheduleRepeats(
        @Tag headers: Any?,
        @Path("scheduleId") scheduleId: String,
        @Body scheduleIds: List<String>
    ): Response<ListingModel.CancelRequest>

    /** Closes (closed true) or reopens the listed dates of schedule scheduleId. */
    @PUT("schedules/{scheduleId}/closed")
    suspend fun closeSchedules(
        @Tag headers: Any?,
        @Path("scheduleId") scheduleId: String,
        @Query("closed") closed: Boolean?,
        @Body scheduleIds: List<String>
    ): Response<ListingModel.ClosedUpdates>

    /** busy true turns the schedule's push notification off, false on. */
    @PUT("schedules/{scheduleId}/push-notification")
    suspend fun setSchedulePushStatus(
        @Tag headers: Any?,
        @Path("scheduleId") scheduleId: String,
        @Query("parentId") parentScheduleId: String?,
        @Query("busy") busy: Boolean
    ): Response<PushStatusResponse>

    /** Takes the listed schedules (scheduleId and its repeats) off the character's list. */
    @POST("schedules/{scheduleId}/remove")
    suspend fun removeSchedules(
        @Tag headers: Any?,
        @Path("scheduleId") scheduleId: String,
        @Body scheduleIds: List<String>
    ): Response<Void?>

    @PUT("schedules/{scheduleId}/entries")
    suspend fun updateScheduleEntry(
        @Tag headers: Any?,
        @Path("scheduleId") scheduleId: String,
        @Body body: ScheduleRequest.UpdateSchedulesEntry
    ): Response<ListingModel.EntryUpdates>

    @GET("schedules/upcoming")
    suspend fun getUpcomingSchedule(
        @Tag params: Any?,
        @Query("server") serverName: String
    ): Response<ScheduleUpcomingResponse>

    @GET("schedules/history")
    suspend fun getScheduleHistory(
        @Tag params: Any?,
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long,
        @Query("interval") interval: Long,
        @Query("cursor") cursor: Long,
        @Query("limit") limit: Int
    ): Response<JsonObject>

    @GET("schedules/chatrooms/{chatRoomId}/history")
    suspend fun getChatRoomScheduleHistory(
        @Tag headers: Any?,
        @Path("chatRoomId") chatRoomId: String,
        @Query("currentTime") currentTime: Long,
        @Query("nextTime") nextTime: Long,
        @Query("limit") limit: Long,
        @Query("cursor") cursor: Long,
        @Query("viewCount") viewCount: Int
    ): Response<JsonObject>
}
