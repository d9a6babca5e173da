/*
 * Wraps market board, favourite, retainer sales notification and payment transaction calls as
 * asynchronous requests on one shared MarketApi. Every public method funnels into send, which
 * packs the service lambda and callbacks into an ApiRequestData and hands it to requestAsync.
 * Calls that change favourites route their success through savingFavorites, so the favourites that
 * come back are written to SearchHistoryRepository before the caller's callback runs. The
 * companion creates the single instance lazily under a lock. Accessor, getApi, api, getProvider
 * and the static forwarders all reach that instance, and the forwarders drop defaultsMask.
 */
package app.api.requests

import app.db.tasks.SearchHistoryRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import com.quanefen.sight.dto.response.MarketFavoriteResponse
import com.quanefen.sight.dto.response.MarketHistoryResponse
import com.quanefen.sight.dto.response.MarketListingsResponse
import com.quanefen.sight.dto.response.PaymentTransactionResponse
import retrofit2.Response

/** Provider for the market board screens. */
class MarketApi private constructor() : api.ApiClient() {

    /** The favorites' notification check times. */
    fun fetchMarketFavoriteNotification(
        onSuccess: ((MarketFavoriteNotificationResponse?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        // The defaults let callers leave out onCompleted and keep the preset error dialog enabled.
        send(onSuccess, onFailure, onCompleted, disablePresetErrorDialog) { headers ->
            SightApplication.instance.marketService.getMarketFavoriteNotification(headers)
        }
    }

    /** Deletes the favourite item itemId (the favourites tab's delete); the answer is the favourites on world worldName. */
    fun loadCategory(itemId: Int, worldName: String?, onSuccess: ((MarketFavoriteResponse?) -> Unit)?) {
        // The session id is read when the request is built, not when it runs; a null id is
        // replaced by an empty string.
        val characterId = SightApplication.instance.getSessionId().orEmpty()
        // No onFailure is passed and the dialog flag is false, so only a successful answer reaches
        // the caller, after savingFavorites has stored it.
        send(savingFavorites(onSuccess), null, null, false) { headers ->
            SightApplication.instance.marketService.deleteMarketFavorite(characterId, headers, itemId, worldName.orEmpty())
        }
    }

    /**
     * Adds or changes the favourite item itemId (the favourites tab's add and change): the price
     * watched for, hq 1 when only high quality counts, and whether matches are notified; the
     * answer is the favourites on world worldName.
     */
    fun loadCategoryItems(
        itemId: Int,
        watchPrice: Int,
        hq: Int,
        worldName: String?,
        notification: Boolean,
        onSuccess: ((MarketFavoriteResponse?) -> Unit)?
    ) {
        val characterId = SightApplication.instance.getSessionId().orEmpty()
        // MarketFavoriteSave takes hq before watchPrice, the reverse of this method's parameter
        // order.
        val body = MarketRequest.MarketFavoriteSave(itemId, hq, watchPrice, notification)
        // A null worldName goes to the service as an empty string; as in loadCategory, failures
        // have no callback here.
        send(savingFavorites(onSuccess), null, null, false) { headers ->
            SightApplication.instance.marketService.saveMarketFavorites(characterId, headers, body, worldName.orEmpty())
        }
    }

    /** The listings of item catalogId on world worldName. */
    fun requestListings(
        catalogId: Int,
        worldName: String,
        onSuccess: ((MarketListingsResponse?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        // The listing, history and HQ listing requests pass true for disablePresetErrorDialog;
        // every other send in this class passes false or the caller's choice.
        send(onSuccess, onFailure, null, true) { headers ->
            SightApplication.instance.marketService.getItemMarketListings(headers, catalogId, worldName)
        }
    }

    /** The price history (past sales) of item catalogId on world worldName. */
    fun requestHistory(
        catalogId: Int,
        worldName: String,
        onSuccess: ((MarketHistoryResponse?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        send(onSuccess, onFailure, null, true) { headers ->
            SightApplication.instance.marketService.getItemMarketHistory(headers, catalogId, worldName)
        }
    }

    /** The high-quality listings of item catalogId on world worldName. */
    fun requestSaleListings(
        catalogId: Int,
        worldName: String,
        onSuccess: ((MarketListingsResponse?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        // Same as requestListings, but through getItemMarketHqListings.
        send(onSuccess, onFailure, null, true) { headers ->
            SightApplication.instance.marketService.getItemMarketHqListings(headers, catalogId, worldName)
        }
    }

    /** Adds or changes the favourite item itemId: the price watched for, hq 1 when only high quality counts, whether matches are notified. */
    fun addFavorite(
        itemId: Int,
        watchPrice: Int,
        hq: Int,
        worldName: String,
        notification: Boolean,
        onSuccess: ((MarketFavoriteResponse?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        disablePresetErrorDialog: Boolean
    ) {
        // Unlike loadCategoryItems, worldName may not be null here, and the caller chooses
        // onFailure and the dialog flag.
        val characterId = SightApplication.instance.getSessionId().orEmpty()
        val body = MarketRequest.MarketFavoriteSave(itemId, hq, watchPrice, notification)
        send(savingFavorites(onSuccess), onFailure, null, disablePresetErrorDialog) { headers ->
            SightApplication.instance.marketService.saveMarketFavorites(characterId, headers, body, worldName)
        }
    }

    /** Removes item itemId of world worldName from the favorites. */
    fun removeFavorite(
        itemId: Int,
        worldName: String,
        onSuccess: ((MarketFavoriteResponse?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        disablePresetErrorDialog: Boolean
    ) {
        // Same service call as loadCategory, but with the caller's onFailure and dialog flag.
        val characterId = SightApplication.instance.getSessionId().orEmpty()
        send(savingFavorites(onSuccess), onFailure, null, disablePresetErrorDialog) { headers ->
            SightApplication.instance.marketService.deleteMarketFavorite(characterId, headers, itemId, worldName)
        }
    }

    /** Starts the paid-use transaction that a paid request then names. */
    fun requestTransaction(
        onSuccess: ((PaymentTransactionResponse?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        // No completion callback is passed, and the dialog flag stays false.
        send(onSuccess, onFailure, null, false) { headers ->
            SightApplication.instance.paymentService.startTransaction(headers)
        }
    }

    /** Applies action (e.g. "disable") with value to the sales notification of the listed items. */
    fun updateRetainerSetting(
        characterId: String,
        action: String,
        value: String,
        items: List<com.quanefen.sight.dto.response.SalesNotification>,
        onSuccess: ((Void?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        // Only items go into the body; characterId, action and value are passed to the service as
        // separate arguments.
        val body = MarketRequest.MarketRetainersSalesNotification(items)
        send(onSuccess, onFailure, null, false) { headers ->
            SightApplication.instance.marketService.updateRetainerSalesNotification(headers, characterId, action, value, body)
        }
    }

    /** The favourites that a change answers with are stored (t_favorite_market_item) before onSuccess sees them. */
    private fun savingFavorites(onSuccess: ((MarketFavoriteResponse?) -> Unit)?): (MarketFavoriteResponse?) -> Unit = { response ->
        response?.let { SearchHistoryRepository.saveFavorites(it.items, it.updatedAt) }
        onSuccess?.invoke(response)
    }

    /**
     * The shared path of every request here. A null onSuccess becomes a lambda that does nothing,
     * and no requestId is set, so the one ApiRequestData was built with is used.
     */
    private fun <T> send(
        onSuccess: ((T?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        onCompleted: (() -> Unit)?,
        disablePresetErrorDialog: Boolean,
        call: suspend (Map<String, String>) -> Response<T>
    ) {
        requestAsync(
            ApiRequestData(
                requestApi = call,
                onSuccess = { result: T -> onSuccess?.invoke(result) },
                onFailure = onFailure,
                onCompleted = onCompleted,
                disablePresetErrorDialog = disablePresetErrorDialog
            )
        )
    }

    /** Hands out the shared provider. */
    class Accessor {
        /**
         * Reaches the same instance as getInstance.
         */
        fun get(): MarketApi = getInstance()
    }

    companion object {
        /**
         * Volatile, so a thread that reads instance without the lock sees the object once another
         * thread has set it.
         */
        @Volatile
        private var instance: MarketApi? = null

        @JvmField
        val accessor = Accessor()

        @JvmStatic
        fun getInstance(): MarketApi = instance ?: synchronized(this) {
            // The check is repeated inside synchronized, so two threads that both saw null do not
            // each build an instance.
            instance ?: MarketApi().also { instance = it }
        }

        /**
         * getApi, api and getProvider are further names for getInstance.
         */
        @JvmStatic
        fun getApi(): MarketApi = getInstance()

        @JvmStatic
        fun api(): MarketApi = getInstance()

        @JvmStatic
        fun getProvider(): MarketApi = getInstance()

        /** The favorites' notification check times; defaultsMask as the callers pass it. */
        @JvmStatic
        fun request(
            api: MarketApi,
            onSuccess: ((MarketFavoriteNotificationResponse?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?,
            onCompleted: (() -> Unit)?,
            disablePresetErrorDialog: Boolean,
            @Suppress("UNUSED_PARAMETER") defaultsMask: Int
        ) = api.fetchMarketFavoriteNotification(onSuccess, onFailure, onCompleted, disablePresetErrorDialog)

        /**
         * Static forwarders take the instance as their first argument and call the matching method
         * on it with the rest unchanged.
         */
        @JvmStatic
        fun requestListings(
            api: MarketApi,
            catalogId: Int,
            worldName: String,
            onSuccess: ((MarketListingsResponse?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?
        ) = api.requestListings(catalogId, worldName, onSuccess, onFailure)

        @JvmStatic
        fun requestSaleListings(
            api: MarketApi,
            catalogId: Int,
            worldName: String,
            onSuccess: ((MarketListingsResponse?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?
        ) = api.requestSaleListings(catalogId, worldName, onSuccess, onFailure)

        /**
         * defaultsMask is not used; every other argument is forwarded in order.
         */
        @JvmStatic
        fun addFavorite(
            api: MarketApi,
            itemId: Int,
            watchPrice: Int,
            hq: Int,
            worldName: String,
            notification: Boolean,
            onSuccess: ((MarketFavoriteResponse?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?,
            disablePresetErrorDialog: Boolean,
            @Suppress("UNUSED_PARAMETER") defaultsMask: Int
        ) = api.addFavorite(itemId, watchPrice, hq, worldName, notification, onSuccess, onFailure, disablePresetErrorDialog)

        @JvmStatic
        fun removeFavorite(
            api: MarketApi,
            itemId: Int,
            worldName: String,
            onSuccess: ((MarketFavoriteResponse?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?,
            disablePresetErrorDialog: Boolean,
            @Suppress("UNUSED_PARAMETER") defaultsMask: Int
        ) = api.removeFavorite(itemId, worldName, onSuccess, onFailure, disablePresetErrorDialog)

        /**
         * Kotlin callers may leave out both callbacks, and the transaction then starts with no one
         * told of its result.
         */
        @JvmStatic
        fun requestTransaction(
            api: MarketApi,
            onSuccess: ((PaymentTransactionResponse?) -> Unit)? = null,
            onFailure: ((Exception) -> Unit)? = null
        ) = api.requestTransaction(onSuccess, onFailure)
    }
}
