/*
 * Retrofit suspend calls that read and write the news notification setting and fetch unread badge
 * counts and per-character badge lists. Each answer is wrapped in a Response that the caller
 * checks.
 */
package com.quanefen.sight.api

import app.model.LanguageFilter
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Tag

/** Notification settings and unread badges. */
interface NotificationService {

    @GET("notifications/news/setting")
    suspend fun getNewsNotificationSetting(@Tag headers: Any?): Response<LanguageFilter>

    /** Sets the language and the news categories notified; the body holds "language" and "notifications". */
    @PUT("notifications/news/setting")
    suspend fun putNewsNotificationSetting(
        @Tag headers: Any?,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<LanguageFilter>

    @GET("notifications/badges/count")
    suspend fun getNotificationBadgeCount(@Tag params: Any?): Response<JsonObject>

    @GET("notifications/badges/{characterId}")
    suspend fun getNotificationBadgeList(
        @Tag headers: Any?,
        @Path("characterId") characterId: String
    ): Response<JsonObject>
}
