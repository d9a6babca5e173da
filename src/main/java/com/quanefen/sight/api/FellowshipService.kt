package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FellowshipRequest
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse
import com.quanefen.sight.dto.response.FellowshipListResponse
import com.quanefen.sight.dto.response.FellowshipMembersResponse
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Tag

/** Fellowships: the character's list, details, members, surveys, recruiting and joining. */
interface FellowshipService {

    @GET("fellowships")
    suspend fun getFellowships(@Tag headers: Any?): Response<FellowshipListResponse>

    /** updatedAt: when the stored copy was last updated; the answer says whether it is newer. */
    @GET("fellowships/{fellowshipId}")
    suspend fun getFellowshipDetail(
        @Tag headers: Any?,
        @Path("fellowshipId") fellowshipId: String,
        @Query("updatedAt") updatedAt: Long
    ): Response<FellowshipDetailResponse>

    @GET("fellowships/{fellowshipId}/bbs")
    suspend fun getFellowshipBbs(
        @Tag headers: Any?,
        @Path("fellowshipId") fellowshipId: String,
        @Query("updatedAt") updatedAt: Long
    ): Response<FellowshipBbsResponse>

    @GET("fellowships/{fellowshipId}/members")
    suspend fun getFellowshipMembers(
        @Tag headers: Any?,
        @Path("fellowshipId") fellowshipId: String,
        @Query("updatedAt") updatedAt: Long
    ): Response<FellowshipMembersResponse>

    /** The questionnaire started at startedAt (cweSheetId); cwrSheetId is when the stored copy was updated. */
    @GET("fellowships/{fellowshipId}/enquete")
    suspend fun getFellowshipEnqueteItem(
        @Tag options: Any?,
        @Path("fellowshipId") fellowshipId: String,
        @Query("startedAt") cweSheetId: Long,
        @Query("updatedAt") cwrSheetId: Long
    ): Response<FellowshipEnqueteResponse>

    @GET("fellowships/{fellowshipId}/enquete/result")
    suspend fun getFellowshipEnqueteResult(
        @Tag headers: Any?,
        @Path("fellowshipId") fellowshipId: String,
        @Query("startedAt") startedAt: Long,
        @Query("updatedAt") updatedAt: Long
    ): Response<FellowshipEnqueteResultsResponse>

    /** keyword is the sort (recommend, memberCount or startedAt) that the search screen passes. */
    @GET("fellowships/recruitings")
    suspend fun getFellowshipRecruitings(
        @Tag headers: Any?,
        @Query("sort") keyword: String,
        @QueryMap filters: Map<String, String>
    ): Response<FellowshipRecruitingResponse>

    /** dataCenter is the sort that the search screen passes; jobList, its languages, is sent as one "lang" parameter per entry. */
    @GET("fellowships/recruitings/refine")
    suspend fun getFellowshipRecruitingsRfine(
        @Tag headers: Any?,
        @Query("sort") dataCenter: String,
        @Query("lang") jobList: List<String>,
        @QueryMap queryParams: Map<String, String>
    ): Response<FellowshipRecruitingResponse>

    @POST("fellowships/join")
    suspend fun join(@Tag headers: Any?, @Body body: FellowshipRequest.Join): Response<Void?>

    /** Answers the fellowship's survey started at startedAt with answer number no. */
    @POST("fellowships/{fellowshipId}/enquete/answer")
    suspend fun answerEnquete(
        @Tag headers: Any?,
        @Path("fellowshipId") fellowshipId: String,
        @Body body: FellowshipRequest.Enquete
    ): Response<Void?>
}
