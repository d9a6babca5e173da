/*
 * Declares the Retrofit suspend calls that fetch the data for the home-screen widgets. Every call
 * passes its headers object through @Tag, which stores it as the tag of the OkHttp request, not as
 * an HTTP header. Each call returns a Response, so callers check the status before reading the
 * body.
 */
package com.quanefen.sight.api

import com.google.gson.JsonObject
import com.quanefen.sight.dto.response.SatisfactionNpcsResponse
import com.quanefen.sight.dto.response.SatisfactionResponse
import com.quanefen.sight.dto.response.ScripResponse
import com.quanefen.sight.dto.response.TomestoneResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** Data shown by the home-screen widgets. */
interface WidgetApiService {

    /**
     * The character goes in the token query parameter, giving
     * widgets/scrip?token=<characterToken>.
     */
    @GET("widgets/scrip")
    suspend fun getScrip(@Tag headers: Any?, @Query("token") characterToken: String): Response<ScripResponse>

    /**
     * The tomestone kind is sent as the key query parameter.
     */
    @GET("widgets/tomestone")
    suspend fun getTomestone(@Tag headers: Any?, @Query("key") tomestoneKey: String): Response<TomestoneResponse>

    /** The custom delivery NPCs that each of the account's characters deals with (SatisfactionMerger keeps them). */
    @GET("widgets/satisfaction")
    suspend fun getSatisfactionNpcs(@Tag headers: Any?): Response<SatisfactionNpcsResponse>

    /**
     * npcId fills the path segment and serverId is a query parameter: npcId "12" with serverId "3"
     * requests widgets/satisfaction/12?serverId=3.
     */
    @GET("widgets/satisfaction/{npcId}")
    suspend fun getNpcSatisfaction(
        @Tag headers: Any?,
        @Path("npcId") npcId: String,
        @Query("serverId") serverId: String
    ): Response<SatisfactionResponse>

    /**
     * POST with no request body; infoKey fills the path and the reply stays a raw JsonObject.
     */
    @POST("widgets/kvs/{key}/restore")
    suspend fun restoreInfoKvsData(@Tag headers: Any?, @Path("key") infoKey: String): Response<JsonObject>
}
