package com.quanefen.sight.api

import app.api.requests.ResultResponse
import com.quanefen.sight.dto.request.AddressBookRequest
import com.quanefen.sight.dto.response.AddressBookElement
import com.quanefen.sight.dto.response.AddressBookOnlineStatusResponse
import com.quanefen.sight.dto.response.AddressBookResponse
import app.model.CharacterResponse
import app.model.MemberGroup
import app.model.MemberListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/**
 * Address book API. Like every service here, the first (or header-named) argument is the call's
 * header map; it travels as the request tag and HeaderInterceptor writes it onto the request.
 */
interface AddressBookService {

    @GET("addressbook")
    suspend fun getAddressBook(@Tag params: Any?): Response<AddressBookResponse>

    @GET("addressbook/online-status")
    suspend fun getAddressBookOnlineStatus(@Tag headers: Any?): Response<AddressBookOnlineStatusResponse>

    /** query: comma-separated character ids. */
    @GET("addressbook/characters")
    suspend fun getCharacters(
        @Tag headers: Any?,
        @Query("cids") query: String,
        @Query("serverId") serverId: Long
    ): Response<AddressBookElement>

    /** One character's profile; time: when the copy held was fetched (0 for none), mid: the message it is opened from. */
    @GET("addressbook/characters/{characterId}")
    suspend fun getCharacter(
        @Tag headers: Any?,
        @Path("characterId") characterId: String,
        @Query("time") time: Long,
        @Query("mid") mid: String?
    ): Response<CharacterResponse>

    @POST("addressbook/blocklist")
    suspend fun postBlockList(@Tag headers: Any?, @Body body: AddressBookRequest.BlockList): Response<ResultResponse>

    @HTTP(method = "DELETE", path = "addressbook/blocklist", hasBody = true)
    suspend fun deleteBlockList(@Tag headers: Any?, @Body body: AddressBookRequest.BlockList): Response<MemberListResponse>

    /** Answers the characters added to the favourites. */
    @POST("addressbook/favorites")
    suspend fun postFavoriteList(@Tag headers: Any?, @Body body: AddressBookRequest.FavoriteList): Response<MemberGroup>

    /** Answers the favourites left. */
    @HTTP(method = "DELETE", path = "addressbook/favorites", hasBody = true)
    suspend fun deleteFavoriteList(@Tag params: Any?, @Body body: AddressBookRequest.FavoriteList): Response<MemberGroup>
}
