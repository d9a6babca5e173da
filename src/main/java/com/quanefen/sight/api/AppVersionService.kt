package com.quanefen.sight.api

import com.quanefen.sight.dto.response.AppVersionResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Tag

/** App version API: the newest app version for a region. */
interface AppVersionService {

    @GET("app/version")
    suspend fun getAppVersion(@Tag headers: Any?, @Query("region") region: String): Response<AppVersionResponse>
}
