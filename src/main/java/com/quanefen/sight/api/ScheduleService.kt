package com.quanefen.sight.api

import com.google.gson.JsonObject
import com.quanefen.sight.dto.request.ScheduleRequest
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
    suspend fun postSchedule(@Tag headers: Any?, @Body body: ScheduleRequest.CreateSchedules): Response<JsonObject>

    @DELETE("schedules/{scheduleId}")
    suspend fun deleteSchedule(@Tag headers: Any?, @Path("scheduleId") scheduleId: String): Response<Void?>

    @GET("schedules/{scheduleId}")
    suspend fun getSchedule(@Tag headers: Any?, @Path("scheduleId") scheduleId: String): Response<JsonObject>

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
    ): Response<Void?>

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
