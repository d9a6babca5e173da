/*
 * One Retrofit suspend GET for news banners in language lang, returned as a Response that the
 * caller checks for success.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.LodestoneTopicsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Tag

/** News topics shown as banners. */
interface LodestoneTopicsService {

    @GET("lodestone/topics/banners")
    suspend fun getLodestoneTopicsBanners(
        @Tag headers: Any?,
        @Query("lang") lang: String
    ): Response<LodestoneTopicsResponse>
}
