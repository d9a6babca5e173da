/*
 * Drives a market item detail screen by sending market and retainer requests through MarketApi and
 * RetainerRequestSender and pushing results or errors to the DetailView it was built with. The
 * listing methods share two pieces of state. lastRefreshTime is stamped after each successful load
 * and read by the refresh methods to skip refetching within 30 seconds. ignoredIds is filled by
 * loadExpiredListings from the local database before it calls fetchListings, and every later
 * success callback drops those listing IDs. On failure the view gets a callback object holding the
 * original arguments, so it can reissue the same call.
 */
package app.schedule

import android.support.v4.media.session.CursorLongUtils
import app.activity.SightDataCache
import app.api.requests.MarketApi
import app.api.requests.RetainerRequestSender
import app.db.tasks.MarketListingItemQuery
import app.db.tasks.SettingRepository
import app.db.tasks.StorageQueries
import app.dispatch2.TaskDispatcher
import app.message.DatabaseHelper
import app.sight.repository.DetailView
import address.book.ErrorDialogHelper
import address.book.ScheduleListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import net.sqlcipher.database.SQLiteDatabase

class ItemMarketListingPresenter(itemMarketListingView: DetailView) {

    val view: DetailView = itemMarketListingView

    /**
     * Epoch milliseconds of the last successful listing load. It is 0 until then, so a refresh
     * before any load sees a huge gap and passes the 30-second check.
     */
    private var lastRefreshTime: Long = 0

    /**
     * Listing IDs to hide. It is read inside each success callback, so the list held when the
     * response arrives decides the filter, not the list held when the request was sent.
     */
    private var ignoredIds: List<String> = emptyList()

    // ゲームプレイ中のログインエラーのみ詳細をクリアし、それ以外はエラー表示
    private fun handleError(e: Throwable, listener: ScheduleListener) {
        when (e) {
            is ApiException -> {
                // A null error gives a null code, so that case falls through to showError like any
                // other error.
                if (e.error?.code == "SERVER_ERROR_LOGIN_PLAYING_GAME") {
                    view.clearDetail()

                } else {
                    view.showError(e, listener)
                }
            }
            else -> view.showError(e, listener)
        }
    }

    /**
     * A null response does nothing, and a non-null one only expands the view. On failure the busy
     * state is reset before the dialog opens with a DeferredSettingsCall holding all five
     * arguments. The trailing true and 128 are passed through unchanged.
     */
    fun addFavorite(ownerId: Int, itemId: Int, worldId: Int, worldName: String, flag: Boolean) {
        MarketApi.addFavorite(MarketApi.getInstance(),
                ownerId,
                itemId,
                worldId,
                worldName,
                flag,
                { v -> v?.let {
                    view.expand()
                }},  { t ->
            view.resetBusy()
            view.showErrorDialog(t, DeferredSettingsCall(this, ownerId, itemId, worldId, worldName, flag))
        }, true, 128)
    }

    fun fetchSaleListings(catalogId: Int, worldName: String) {
        MarketApi.requestSaleListings(
                MarketApi.getInstance(),
                catalogId,
                worldName,
                { v ->
                    v?.let {
                        // isEnabled() is read before saveSettings runs, so the flag saved is the
                        // view's state from before this update.
                        val nextCurrency = view.isEnabled()
                        // Filtering keeps the server order. For example, listings [A, B, C] with
                        // ignoredIds [B] show as [A, C].
                        val ls = v.listings.filter {
                            !ignoredIds.contains(it.listingId)
                        }
                        view.saveSettings(v.item, v.world, v.lastUpdated, nextCurrency)
                        lastRefreshTime = System.currentTimeMillis()
                        view.showRelated(ls, true)
                    }
                },
                { t ->
                    if (ErrorDialogHelper.getThrowableErrorKey(t) == "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                        view.setVersion(0)
                    } else {
                        view.showError(t, RetryCallback(this, catalogId, worldName))
                        view.hideLoading()
                    }
                })
    }

    fun refreshSaleListings(catalogId: Int, worldName: String) {
        // Math.abs keeps the gap positive if the clock moved backwards. For example, with a last
        // load at 100000 ms, a call at 125000 gives 25000, so only hideDetail runs, while a call
        // at 131000 gives 31000 and sends the request.
        val diff = Math.abs(System.currentTimeMillis() - lastRefreshTime)

        // 前回の取得から30秒以内は再取得しない
        if (diff <= 30000L) {
            view.hideDetail()
        } else {
            MarketApi.requestSaleListings(
                    MarketApi.getInstance(),
                    catalogId,
                    worldName,
                    { v ->
                        v?.let {
                            val nextCurrency = view.isEnabled()
                            val ls = v.listings.filter {
                                !ignoredIds.contains(it.listingId)
                            }
                            view.saveSettings(v.item, v.world, v.lastUpdated, nextCurrency)
                            lastRefreshTime = System.currentTimeMillis()
                            view.showRelated(ls, true)
                        } ?: view.hideDetail()
                    },
                    { t ->
                        if (ErrorDialogHelper.getThrowableErrorKey(t) == "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                            view.setVersion(0)
                        } else {
                            // Retry goes through JoinRetryTask, and the detail is hidden instead
                            // of the loading indicator.
                            view.showError(t, JoinRetryTask(this, catalogId, worldName))
                            view.hideDetail()
                        }
                    })
        }
    }

    /**
     * Same flow as fetchSaleListings, but it uses requestListings and passes false to showRelated.
     * A null response does nothing.
     */
    fun fetchListings(catalogId: Int, worldName: String) {

        MarketApi.requestListings(MarketApi.getInstance(), catalogId, worldName, { v ->
            v?.let {
                val nextCurrency = view.isEnabled()
                val ls = v.listings.filter {
                    !ignoredIds.contains(it.listingId)
                }
                view.saveSettings(v.item, v.world, v.lastUpdated, nextCurrency)
                lastRefreshTime = System.currentTimeMillis()
                view.showRelated(ls, false)
            }
        }, { t ->
            if (ErrorDialogHelper.getThrowableErrorKey(t) == "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                view.setVersion(0)
            } else {
                view.showError(t, IndexedCallbackAdapter(this, catalogId, worldName))
                view.hideLoading()
            }
        })
    }

    fun refreshListings(catalogId: Int, worldName: String) {
        val diff = Math.abs(System.currentTimeMillis() - lastRefreshTime)

        // 前回の取得から30秒以内は再取得しない
        if (diff <= 30000L) {
            view.hideDetail()
        } else {
            // Mirrors refreshSaleListings for requestListings, with RetryAction3 as the retry
            // callback.
            MarketApi.requestListings(MarketApi.getInstance(), catalogId, worldName, { v ->
                v?.let {
                    val nextCurrency = view.isEnabled()
                    val ls = v.listings.filter {
                        !ignoredIds.contains(it.listingId)
                    }
                    view.saveSettings(v.item, v.world, v.lastUpdated, nextCurrency)
                    lastRefreshTime = System.currentTimeMillis()
                    view.showRelated(ls, false)
                } ?: view.hideDetail()

            }, { t ->
                if (ErrorDialogHelper.getThrowableErrorKey(t) == "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                    view.setVersion(0)
                } else {
                    view.showError(t, RetryAction3(this, catalogId, worldName))
                    view.hideDetail()
                }
            })
        }
    }

    fun collectBagItems() {
        val api = RetainerRequestSender.getInstance()

        RetainerRequestSender.fetchRetainerSettings(api, { v ->
            v?.let {
                val c = SettingRepository.findSettings()
                // The branches are checked in order. The etag check comes first, so a changed or
                // missing stored setting shows the detail even when the response carries a nonzero
                // code.
                if (v.etag != c?.etag) {
                    view.showDetail()
                } else if (v.code != 0) {
                    view.showContent2()
                    // The nonzero code is wrapped as an ApiException, so the login-while-playing
                    // case in handleError also applies to codes from this response.
                    handleError(ApiException(
                            SightDataCache.findCategory(v.code)
                    ), RefreshListener(this))

                } else if (!v.getBagFlag) {
                    val currencyOwnerId = SightApplication.instance.getMyCharacterId()
                    val items = StorageQueries.getStorageItems(currencyOwnerId, "currency")
                    // min is the stack of the first currency row, or 0 when there is none. For
                    // example, a stack of 250 with 12 bag rows gives setRange(250, 12).
                    val min = if (items.isEmpty()) 0 else items[0].item.stack


                    val bagOwnerId = SightApplication.instance.getMyCharacterId()
                    val max = StorageQueries.countStorage(bagOwnerId, "bag")


                    view.setRange(min!!, max)
                } else {
                    view.collapse()
                    initDatabase()
                }
            }
        }, { t ->
            view.showContent2()
            handleError(t, ServiceCallbackAdapter(this))
        }, true, 4)
    }

    fun removeFavorite(catalogId: Int, worldName: String) {
        // Same shape as addFavorite, passing true and 16 through and retrying with RetryTask.
        MarketApi.removeFavorite(MarketApi.getInstance(), catalogId, worldName, { v ->
            v?.let {
                view.expand()
            }
        }, { t ->
            view.resetBusy()
            val retry = RetryTask(this, catalogId, worldName)
            view.showErrorDialog(t, retry)
        }, true, 16)
    }

    /**
     * Same min/max computation as collectBagItems, but it reads storage only, sends no request and
     * passes the pair to setPosition.
     */
    fun moveCurrencyToBag() {
        val currencyOwnerId = SightApplication.instance.getMyCharacterId()
        val items = StorageQueries.getStorageItems(currencyOwnerId, "currency")
        val min = if (items.isEmpty()) 0 else items[0].item.stack


        val bagOwnerId = SightApplication.instance.getMyCharacterId()
        val max = StorageQueries.countStorage(bagOwnerId, "bag")


        view.setPosition(min!!, max)
    }

    fun initDatabase() {
        val context = SightApplication.instance.getApplicationContext()
        val dispatcher = TaskDispatcher(9)

        val helper = DatabaseHelper.getInstance(context, "app.db")

        // トランザクション内でタスクを実行
        helper?.let {
            val database: SQLiteDatabase = CursorLongUtils.openInTransaction(it, it.passphrase,
                    "PRAGMA main.locking_mode = NORMAL")
            try {
                dispatcher.execute(database)
                // This is reached only when execute returns normally. A throwing task leaves the
                // transaction unmarked, so endTransaction discards its work, and the exception
                // propagates past fetchRetainerList.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }

        val api = RetainerRequestSender.getInstance()

        RetainerRequestSender.fetchRetainerList(api, { v ->
            v?.let {
                // Here max is the number of bag entries in the response, and min is the response's
                // currency stack instead of the stored one.
                val max = v.bag.size
                view.setRange(v.currency!!.stack, max)

            }
        }, { t ->
            view.showErrorDialog(t, DismissListener(this))

        })
    }

    fun loadExpiredListings(catalogId: Int, worldName: String) {
        val context = SightApplication.instance.getApplicationContext()
        val task = MarketListingItemQuery(catalogId)
        // 期限切れの出品IDを読み込み、一覧から除外する
        val jobid = DatabaseHelper.getInstance(context, "app.db")?.let {
            val database: SQLiteDatabase = CursorLongUtils.openInTransaction(it, it.passphrase,
                    "PRAGMA main.locking_mode = NORMAL")
            try {
                // The query result is returned from let only after the transaction is marked
                // successful.
                val result = task.execute(database)
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        // ignoredIds is assigned before fetchListings starts, so the success callback filters out
        // these IDs. moveCurrencyToBag runs in between, reading local storage only.
        ignoredIds = jobid as List<String>
        moveCurrencyToBag()
        fetchListings(catalogId, worldName)
    }

}
