/*
 * Retrofit suspend calls for the market board: reading listings and history by category or by item
 * on a world, buying, listing and repricing items, managing retainers' listings and sales
 * notifications, and keeping favorites with their notification settings. Each call takes a tag
 * object that rides on the OkHttp request rather than being sent, plus path, query and body
 * arguments, and Retrofit URL-encodes the path and query values. All answers come wrapped in
 * Response, so an HTTP error leaves body() null instead of throwing, and Void? answers never carry
 * a body.
 */
package com.quanefen.sight.api

import app.model.RetainerMarketData
import com.google.gson.JsonObject
import com.quanefen.sight.dto.request.MarketRequest
import com.quanefen.sight.dto.response.CharacterAcquisitionResponse
import com.quanefen.sight.dto.response.MarketCategoryListingsResponse
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import com.quanefen.sight.dto.response.MarketFavoriteResponse
import com.quanefen.sight.dto.response.MarketHistoryResponse
import com.quanefen.sight.dto.response.MarketListingsResponse
import com.quanefen.sight.dto.response.RetainerMarketListResponse
import com.quanefen.sight.dto.response.SalesNotification
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/** Market board: listings, purchases, the retainers' sales, favorites and their notifications. */
interface MarketService {

    @GET("market/acquisition")
    suspend fun getCharacterAcquisition(@Tag headers: Any?): Response<CharacterAcquisitionResponse>

    /**
     * The query key is world although the argument is named categoryName, so whatever string is
     * passed is sent as the world.
     */
    @GET("market/categories/{categoryId}/listings")
    suspend fun getMarketListingsByCategory(
        @Tag headers: Any?,
        @Path("categoryId") categoryId: Int,
        @Query("world") categoryName: String
    ): Response<MarketCategoryListingsResponse>

    /**
     * As in the category call, the value passed as itemName is sent as world.
     */
    @GET("market/items/{itemId}/listings")
    suspend fun getItemMarketListings(
        @Tag params: Any?,
        @Path("itemId") itemId: Int,
        @Query("world") itemName: String
    ): Response<MarketListingsResponse>

    /**
     * History is keyed by the same item id and world as the listings calls.
     */
    @GET("market/items/{itemId}/history")
    suspend fun getItemMarketHistory(
        @Tag params: Any?,
        @Path("itemId") itemId: Int,
        @Query("world") worldName: String
    ): Response<MarketHistoryResponse>

    /**
     * This call has the same shape and response type as getItemMarketListings, with /hq appended
     * to the path.
     */
    @GET("market/items/{itemId}/listings/hq")
    suspend fun getItemMarketHqListings(
        @Tag params: Any?,
        @Path("itemId") itemId: Int,
        @Query("world") itemName: String
    ): Response<MarketListingsResponse>

    /**
     * listingId is an Int here, while changeListingPrice and resumeListing take it as a String.
     */
    @POST("market/listings/{listingId}/purchase")
    suspend fun purchaseItem(
        @Tag headers: Any?,
        @Path("listingId") listingId: Int,
        @Body body: MarketRequest.PurchaseItem
    ): Response<JsonObject>

    /**
     * accessKey and slot travel as query parameters beside the listing body, and the answer is a
     * raw JsonObject.
     */
    @POST("market/listings")
    suspend fun registerListing(
        @Tag headers: Any?,
        @Query("accessKey") accessKey: String,
        @Query("slot") slot: Int,
        @Body body: MarketRequest.RegisterListing
    ): Response<JsonObject>

    /** Changes the unit price of listing listingId under the paid-use transaction transactionId, paid with payment type slot. */
    @PUT("market/listings/{listingId}")
    suspend fun changeListingPrice(
        @Tag headers: Any?,
        @Path("listingId") listingId: String,
        @Query("slot") slot: Int,
        @Query("transactionId") transactionId: String,
        @Query("price") price: String
    ): Response<Void?>

    /**
     * It resumes a listing by id alone, with no body sent and no answer body.
     */
    @POST("market/listings/{listingId}/resume")
    suspend fun resumeListing(@Tag headers: Any?, @Path("listingId") listingId: String): Response<Void?>

    /** Takes item itemId of retainer retainerId off the market, back into the retainer's bag. */
    @DELETE("market/retainers/{retainerId}/listings/{itemId}")
    suspend fun cancelRetainerListing(
        @Tag headers: Any?,
        @Path("retainerId") retainerId: String,
        @Path("itemId") itemId: String
    ): Response<Void?>

    /**
     * limit and cursor are always sent; an empty cursor string goes out as cursor= rather than
     * being left off, since Retrofit omits only null query values.
     */
    @GET("market/history")
    suspend fun getTransactionHistory(
        @Tag headers: Any?,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String
    ): Response<JsonObject>

    @GET("market/retainers")
    suspend fun getRetainerMarketList(@Tag headers: Any?): Response<RetainerMarketListResponse>

    /**
     * This call returns the app model RetainerMarketData directly in the Response, unlike the list
     * call above.
     */
    @GET("market/retainers/{retainerId}")
    suspend fun getRetainerInfo(@Tag headers: Any?, @Path("retainerId") retainerId: String): Response<RetainerMarketData>

    /** Tells the server the retainer was renamed; its market records start over. */
    @POST("market/retainers/{retainerId}/rename")
    suspend fun renameRetainer(@Tag headers: Any?, @Path("retainerId") retainerId: String): Response<Void?>

    /**
     * characterId goes in the query here, while updateRetainerSalesNotification puts it in the
     * path; both send the same body type.
     */
    @PUT("market/retainers/sales-notification")
    suspend fun setAllRetainersMarketSalesNotificationOff(
        @Tag headers: Any?,
        @Query("characterId") characterId: String,
        @Body body: MarketRequest.MarketRetainersSalesNotification
    ): Response<Void?>

    /** action ("enable", "disable", ...) with its value for the sales notification of the listed items. */
    @PUT("market/retainers/sales-notification/{characterId}")
    suspend fun updateRetainerSalesNotification(
        @Tag headers: Any?,
        @Path("characterId") characterId: String,
        @Query("action") action: String,
        @Query("value") value: String,
        @Body body: MarketRequest.MarketRetainersSalesNotification
    ): Response<Void?>

    /**
     * The notification time settings go as a SalesNotification body, with token as a query
     * parameter.
     */
    @PUT("market/sales-notification/time")
    suspend fun setMarketSalesNotificationTimeSetting(
        @Tag headers: Any?,
        @Query("token") token: String,
        @Body body: SalesNotification
    ): Response<Void?>

    /** Adds or changes a favourite of the character; the answer is its favourites on world worldName. */
    @POST("market/favorites/{characterId}")
    suspend fun saveMarketFavorites(
        @Path("characterId") characterId: String,
        @Tag headers: Any?,
        @Body body: MarketRequest.MarketFavoriteSave,
        @Query("world") worldName: String = ""
    ): Response<MarketFavoriteResponse>

    /** Removes item itemId of world worldName from the character's favorites. */
    @DELETE("market/favorites/{characterId}")
    suspend fun deleteMarketFavorite(
        @Path("characterId") characterId: String,
        @Tag headers: Any?,
        @Query("item") itemId: Int,
        @Query("world") worldName: String
    ): Response<MarketFavoriteResponse>

    /** The character's favorite items with their market state on world worldName. */
    @GET("market/favorites")
    suspend fun getMarketFavorites(@Tag headers: Any?, @Query("world") worldName: String): Response<MarketFavoriteResponse>

    /**
     * This GET shares its path with the POST below; the GET reads the favorite notification state,
     * and the POST sends a new one and gets an empty answer.
     */
    @GET("market/favorites/notification")
    suspend fun getMarketFavoriteNotification(@Tag headers: Any?): Response<MarketFavoriteNotificationResponse>

    @POST("market/favorites/notification")
    suspend fun saveMarketFavoriteNotification(
        @Tag headers: Any?,
        @Body body: MarketRequest.MarketFavoriteNotification
    ): Response<Void?>
}
