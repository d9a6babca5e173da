/*
 * Retrofit suspend calls for the sign-in flow: registering push tokens, posting and deleting auth,
 * picking and deleting characters, and reading locations, region and a resources URL. The answers
 * are either raw Gson JsonObject trees or typed responses, all wrapped in a Response that the
 * caller checks. None of them throws on an HTTP error status.
 */
package com.quanefen.sight.api

import app.model.CharacterList
import app.api.requests.ResultResponse
import com.google.gson.JsonObject
import com.quanefen.sight.dto.request.LoginRequest
import com.quanefen.sight.dto.response.LoginLocationResponse
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.quanefen.sight.dto.response.RegisterTokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** App token, sign-in and the choice of character. */
interface LoginService {

    /** Registers this installation; the answer carries the app token. */
    @POST("login/token")
    suspend fun registerToken(
        @Tag headers: Any?,
        @Body body: LoginRequest.RegisterAppToken
    ): Response<RegisterTokenResponse>

    /**
     * fcmToken is sent in the URL query rather than in a body, so Retrofit URL-encodes it.
     */
    @POST("login/fcm-token")
    suspend fun registerFcmToken(@Tag headers: Any?, @Query("fcmToken") fcmToken: String): Response<Void?>

    /**
     * The uid query parameter is filled from the argument named payload, and the answer is left as
     * a JsonObject for the caller to read.
     */
    @POST("login/auth")
    suspend fun postAuth(
        @Tag headers: Any?,
        @Query("token") token: String,
        @Query("uid") payload: String,
        @Query("requestId") requestId: String
    ): Response<JsonObject>

    @DELETE("login/auth")
    suspend fun deleteAuth(@Tag headers: Any?): Response<Void?>

    /** The signed-in character. */
    @GET("login/character")
    suspend fun getCharacter(@Tag headers: Any?): Response<JsonObject>

    /** Same call as getCharacter, made by the login flow. */
    @GET("login/character")
    suspend fun loginCharacterAsync(@Tag headers: Any?): Response<JsonObject>

    /**
     * Confirming a character answers with the same region response type that getRegion returns.
     */
    @POST("login/character")
    suspend fun postCharacter(
        @Tag headers: Any?,
        @Query("token") token: String,
        @Body body: LoginRequest.ConfirmCharacter
    ): Response<LoginRegionResponse>

    @GET("login/characters")
    suspend fun getCharacters(@Tag headers: Any?, @Query("location") location: String): Response<CharacterList>

    /**
     * Deletion answers with a ResultResponse body rather than an empty one, so callers can read
     * its outcome on success.
     */
    @DELETE("login/characters/{characterId}")
    suspend fun deleteCharacter(
        @Tag headers: Any?,
        @Path("characterId") characterId: String
    ): Response<ResultResponse>

    @GET("login/locations")
    suspend fun getLocations(@Tag headers: Any?): Response<LoginLocationResponse>

    @GET("login/region")
    suspend fun getRegion(@Tag headers: Any?): Response<LoginRegionResponse>

    /** Same call as getRegion, made by the login flow. */
    @GET("login/region")
    suspend fun loginRegionAsync(@Tag headers: Any?): Response<LoginRegionResponse>

    /**
     * The resources URL comes back inside a JsonObject, not as a plain string.
     */
    @GET("login/resources-url")
    suspend fun getResourcesURL(@Tag headers: Any?): Response<JsonObject>
}
