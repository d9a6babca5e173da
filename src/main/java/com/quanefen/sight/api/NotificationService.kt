package com.quanefen.sight.api

import app.model.LanguageFilter
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Tag

/** Notification settings and unread badges. */
interface NotificationService {

    @GET("notifications/news/setting")
    suspend fun getNewsNotificationSetting(@Tag headers: Any?): Response<LanguageFilter>

    @GET("notifications/badges/count")
    suspend fun getNotificationBadgeCount(@Tag params: Any?): Response<JsonObject>

    @GET("notifications/badges/{characterId}")
    suspend fun getNotificationBadgeList(
        @Tag headers: Any?,
        @Path("characterId") characterId: String
    ): Response<JsonObject>
}
