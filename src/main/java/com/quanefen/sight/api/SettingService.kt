package com.quanefen.sight.api

import app.model.SettingValue
import com.quanefen.sight.dto.request.SettingRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Tag

/** Account settings kept on the server: the online status shown to others. */
interface SettingService {

    @GET("settings/online-status")
    suspend fun getOnlineStatus(@Tag headers: Any?): SettingValue?

    @POST("settings/online-status")
    suspend fun postOnlineStatusSetting(
        @Tag headers: Any?,
        @Body body: SettingRequest.OnlineStatusSetting
    ): Response<Void?>
}
