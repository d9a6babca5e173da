package com.quanefen.sight.api

import com.quanefen.sight.dto.response.CompletedQuestsResponse
import com.quanefen.sight.dto.response.MainStoryQuestProgressResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** Per-character app data stored on the server: quest progress, and deleting the data. */
interface CharacterAppDataService {

    @DELETE("character/appdata/{contentId}")
    suspend fun deleteCharacterAppData(@Tag headers: Any?, @Path("contentId") contentId: String): Response<Void?>

    /** Which of [questIds] (comma-separated) the character has completed. */
    @GET("character/quests/completed")
    suspend fun getCompletedQuests(
        @Tag headers: Any?,
        @Query("characterId") characterId: String,
        @Query("questIds") questIds: String
    ): Response<CompletedQuestsResponse>

    @GET("character/quests/main-story")
    suspend fun getMainStoryQuestProgress(
        @Tag headers: Any?,
        @Query("token") token: String
    ): Response<MainStoryQuestProgressResponse>
}
