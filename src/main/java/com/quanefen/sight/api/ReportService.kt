package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest
import com.quanefen.sight.dto.request.ReportRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** Reports of characters, schedules and schedule comments to the operators. */
interface ReportService {

    @POST("reports/schedules")
    suspend fun reportSchedule(
        @Tag headers: Any?,
        @Query("userId") userId: String,
        @Body body: ReportRequest.ReportSchedule
    ): Response<Void?>

    @POST("reports/schedules/{scheduleId}/comments")
    suspend fun reportScheduleComment(
        @Tag headers: Any?,
        @Path("scheduleId") scheduleId: String,
        @Body body: ReportRequest.ReportScheduleComment
    ): Response<Void?>

    /** cid: the reported character; targetId: where it was met (the report's target). */
    @POST("reports/characters/{cid}")
    suspend fun reportCharacter(
        @Tag headers: Any?,
        @Path("cid") cid: String,
        @Query("targetId") targetId: String,
        @Body body: FirestoreChatReportRoomRequest
    ): Response<Void?>
}
