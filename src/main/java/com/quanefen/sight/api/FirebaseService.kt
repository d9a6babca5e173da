/*
 * Retrofit suspend calls for a Firebase auth token and a keyed, localized config object; neither
 * throws on an HTTP error status, so callers check the Response.
 */
package com.quanefen.sight.api

import com.google.gson.JsonObject
import com.quanefen.sight.dto.response.FirebaseAuthTokenResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** Firebase sign-in token and remote settings handed out by the app's API. */
interface FirebaseService {

    @GET("firebase/auth-token")
    suspend fun getFirebaseAuthToken(@Tag headers: Any?): Response<FirebaseAuthTokenResponse>

    /**
     * Retrofit URL-encodes configKey into the path, so a key containing a slash stays one segment.
     */
    @GET("firebase/config/{key}")
    suspend fun getFirebaseConfig(
        @Tag headers: Any?,
        @Path("key") configKey: String,
        @Query("locale") configLocale: String
    ): Response<JsonObject>
}
