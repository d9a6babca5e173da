package com.quanefen.sight.api

import app.model.ApiResponse
import app.model.ItemData
import app.model.ProcessItemDto
import app.model.RetainerModels
import com.google.gson.JsonObject
import com.quanefen.sight.dto.request.ItemRequest
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import com.quanefen.sight.dto.request.RetainerVentureRequest
import com.quanefen.sight.dto.response.ItemMergeResponse
import com.quanefen.sight.dto.response.RequestRetainerVentureResponse
import com.quanefen.sight.dto.response.RetainerVentureCompleteResponse
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** Items of the character and its retainers, and retainer ventures. */
interface ItemService {

    @GET("items/character")
    suspend fun getCharacterItems(@Tag headers: Any?): List<Map<*, *>>?

    /** The current items of one of the account's characters. */
    @GET("items/characters/{characterId}")
    suspend fun getCharacterItemsById(
        @Tag headers: Any?,
        @Path("characterId") characterId: String
    ): Response<ItemData>

    @GET("items/character/worlds")
    suspend fun getCharacterWorlds(@Tag headers: Any?): Response<ApiResponse>

    @GET("items/retainers/{retainerId}")
    suspend fun getRetainerItems(@Tag headers: Any?, @Path("retainerId") retainerId: String): Response<ItemData>

    /** The items of a retainer of the given character. */
    @GET("items/characters/{characterId}/retainers/{retainerId}")
    suspend fun getCharacterRetainerItems(
        @Tag headers: Any?,
        @Path("characterId") characterId: String,
        @Path("retainerId") retainerId: String
    ): Response<ItemData>

    /** Moves one item stack onto another of the same item. */
    @POST("items/merge")
    suspend fun mergeItem(
        @Tag headers: Any?,
        @Query("token") token: String,
        @Query("world") worldName: String,
        @Body body: ItemRequest.ItemMerge
    ): Response<ItemMergeResponse>

    /** lang: the app language the venture names come back in. */
    /**
     * Sells quantity of the stack itemId kept in storage of owner cid (type "character" or
     * "retainer"); a quantity of 0 discards the stack. Either way it goes to the recycle storage.
     */
    @POST("items/{itemId}/process")
    suspend fun processItem(
        @Tag headers: Any?,
        @Path("itemId") itemId: String,
        @Query("quantity") quantity: Int,
        @Query("type") type: String,
        @Query("cid") cid: String,
        @Query("storage") storage: String
    ): Response<ProcessItemDto>

    /** Takes the stack itemId out of the recycle storage back into the bag; type is the stack's pay type. */
    @POST("items/{itemId}/recycle")
    suspend fun recycleItem(
        @Tag headers: Any?,
        @Path("itemId") itemId: String,
        @Query("type") type: Int
    ): Response<Void?>

    /** Moves the stacks itemIds from one owner's storage to another's. */
    @POST("items/move")
    suspend fun moveItems(
        @Tag headers: Any?,
        @Query("fromType") fromType: String,
        @Query("fromCid") fromCid: String,
        @Query("fromStorage") fromStorage: String,
        @Query("toType") toType: String,
        @Query("toCid") toCid: String,
        @Query("toStorage") toStorage: String,
        @Body itemIds: List<String>
    ): Response<Void?>

    /** Hands amount gil from the character fromCid to toCid (character or retainer). */
    @POST("items/gil/transfer")
    suspend fun transferGil(
        @Tag headers: Any?,
        @Query("amount") amount: Int,
        @Query("fromType") fromType: String,
        @Query("fromCid") fromCid: String,
        @Query("toCid") toCid: String,
        @Query("toType") toType: String
    ): Response<Void?>

    @GET("retainers/ventures")
    suspend fun getRetainerVentureList(
        @Tag headers: Any?,
        @Query("lang") lang: String
    ): Response<RetainerVentureListResponse>

    @GET("retainers/{retainerId}/venture")
    suspend fun getRetainerVenture(
        @Tag headers: Any?,
        @Path("retainerId") retainerId: String,
        @Query("lang") lang: String
    ): Response<RetainerVentureResponse>

    /** The venture of a retainer of the given character. */
    @GET("characters/{characterId}/retainers/{retainerId}/venture")
    suspend fun getCharacterRetainerVenture(
        @Tag headers: Any?,
        @Path("characterId") characterId: String,
        @Path("retainerId") retainerId: String,
        @Query("lang") lang: String
    ): Response<RetainerVentureResponse>

    /** action: what to do with the retainer's venture ("pending", "cancel", ...). */
    @PUT("retainers/{retainerId}/venture")
    suspend fun updateRetainerVenture(
        @Tag headers: Any?,
        @Path("retainerId") retainerId: String,
        @Query("lang") lang: String,
        @Query("action") action: String
    ): Response<RetainerVentureResponse>

    /**
     * Sends retainer retainerId on the venture of the body's taskId, paid for by the body's
     * transaction in the way paymentType (PAYMENT_USE_TYPE_POINT or _COIN) names.
     */
    @POST("retainers/{retainerId}/ventures")
    suspend fun requestRetainerVenture(
        @Tag headers: Any?,
        @Path("retainerId") retainerId: String,
        @Query("paymentType") paymentType: Int,
        @Query("lang") lang: String,
        @Body body: RetainerVentureRequest
    ): Response<RequestRetainerVentureResponse>

    /** Receives the reward of retainer retainerId's finished venture into the body's storage. */
    @POST("retainers/{retainerId}/venture/complete")
    suspend fun completeRetainerVenture(
        @Tag options: Any?,
        @Path("retainerId") retainerId: String,
        @Query("lang") lang: String,
        @Body completeRetainerVentureRequest: RetainerVentureCompleteRequest
    ): Response<RetainerVentureCompleteResponse>

    @PUT("retainers/{retainerId}/ventures/notification")
    suspend fun enableRetainerVentureNotification(
        @Tag headers: Any?,
        @Path("retainerId") retainerId: String
    ): Response<Void?>

    @DELETE("retainers/{retainerId}/ventures/notification")
    suspend fun disableRetainerVentureNotification(
        @Tag headers: Any?,
        @Path("retainerId") retainerId: String
    ): Response<Void?>

    /** The retainers of the current character, which the venture and storage screens list. */
    @GET("retainers")
    suspend fun getRetainers(@Tag headers: Any?): Response<RetainerModels>

    /** Restores the server's venture cache of the character, or of one retainer when the body names it. */
    @POST("retainers/ventures/restore")
    suspend fun restoreRetainerVenture(
        @Tag headers: Any?,
        @Body body: RestoreRetainerVentureRequest
    ): Response<Void?>
}
