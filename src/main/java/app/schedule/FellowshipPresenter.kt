/*
 * Loads the fellowship list from the API, mirrors it into SQLCipher tables, and keeps a sorted
 * copy in fellowships for the cart view. refreshIfStale chooses between a network load and the
 * local cache. loadFellowships sends the request with a success callback and a failure callback,
 * both given the same forceRefresh. Success writes the rows, reads their timestamps back and sorts
 * them; failure falls back to the cached rows and shows an error or retry dialog. Both paths go
 * through storeSorted, the only method that reassigns fellowships.
 */
package app.schedule

import app.db.tasks.FellowshipListSync
import android.content.Context
import android.text.format.DateUtils
import app.activity.SightDataCache
import app.api.requests.ApiRequestData
import app.api.requests.FellowshipsRequestData
import app.api.requests.SightInstanceHolder
import app.message.DatabaseHelper
import app.db.tasks.FellowshipStorage
import app.model.FellowshipRow
import app.sight.repository.CartView
import address.book.ErrorDialogHelper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipDetailDao
import com.quanefen.sight.db.dao.app.SightDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FellowshipListResponse
import net.sqlcipher.database.SQLiteDatabase
import util001.framework.init.BA
import java.util.Collections

/**
 * フェローシップ一覧の取得・保存・表示を行う presenter
 */
class FellowshipPresenter {

    val context: Context
    val cartView: CartView
    var fellowships: List<FellowshipRow> = emptyList()
    /**
     * True until the first refreshIfStale call, which goes to the server whatever the stored
     * timestamp says.
     */
    var firstLoad = true

    constructor(context: Context, fellowshipView: CartView) {
        this.context = context
        this.cartView = fellowshipView
    }

    /**
     * The request is sent asynchronously. forceRefresh only decides whether the callbacks redraw
     * the list; it does not change the request itself.
     */
    fun loadFellowships(forceRefresh: Boolean) {
        val apiProvider = SightInstanceHolder.getInstance()
        val requestData = ApiRequestData(
            FellowshipsRequestData(),
            null,
            LoadFellowshipsCallback(forceRefresh),
            LoadErrorCallback(forceRefresh),
            null,
            true,
            false,
            null
        )
        apiProvider.requestAsync(requestData)
    }

    /**
     * ソートしてフィールドに格納
     */
    fun storeSorted(rows: List<FellowshipRow?>) {
        // Sorts the given list in place and then keeps that same list object as fellowships, so
        // the caller must pass a mutable list.
        val chain = FellowshipComparator()
        Collections.sort(rows as MutableList<FellowshipRow?>, chain as Comparator<in FellowshipRow?>?)
        fellowships = rows as List<FellowshipRow>
    }

    fun refreshIfStale() {
        val localUpdatedAt = FellowshipStorage.getTimestamp("fellowship", "list_updated_at")

        // 初回は無条件でサーバーから取得
        if (firstLoad) {
            loadFellowships(false)
            firstLoad = false
            return
        }

        // 最終更新から30分を過ぎていればサーバーから取得、それ以外はDBの内容を表示
        val expiryThreshold = localUpdatedAt + DateUtils.MINUTE_IN_MILLIS * 30
        // E.g. an update stored at 1,000,000 ms gives a threshold of 2,800,000 ms. At 3,000,000 ms
        // the list is reloaded; at 2,000,000 ms the cached rows are shown.
        if (expiryThreshold < System.currentTimeMillis()) {
            loadFellowships(false)
            firstLoad = false
            return
        }

        // Within the 30 minutes the view is filled from the database without any network call.
        val cached = FellowshipStorage.readDbRowFellowships()
        storeSorted(cached)
        cartView.showCartItems(fellowships)
    }

    inner class LoadFellowshipsCallback(private val forceRefresh: Boolean) : Function1<FellowshipListResponse?, Unit> {

        override fun invoke(response: FellowshipListResponse?) {
            // A null response leaves both the view and the database untouched.
            if (response == null) return
            cartView.clearCart()

            // An empty server list clears every fellowship table below. It then records the
            // current time as list_updated_at, so refreshIfStale treats the empty result as fresh.
            if (response.fellowships.isEmpty()) {
                // 空配列のときに全削除
                val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                var deleted: Boolean? = null
                if (helper != null) {
                    // Changes persist only if setTransactionSuccessful runs before endTransaction
                    // in the finally block, so an exception midway discards the deletes.
                    val database: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                        helper, helper.password, "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        database.delete("t_fellowship", null, null)
                        FellowshipDetailDao(database)
                        database.delete("t_fellowship_detail", null, null)
                        database.delete("t_fellowship_bbs", null, null)
                        database.delete("t_fellowship_members", null, null)
                        val timestampDao = SightDao(0, database)
                        database.delete("t_fellowship_timestamp", null, null)
                        val now = System.currentTimeMillis()
                        timestampDao.saveTimestamp(now, "fellowship", "list_updated_at")
                        deleted = true
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                deleted!!
            } else {
                // 一覧の更新をSQLite に保存
                val listSaveTransaction = FellowshipListSync(response.fellowships)

                val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                var saved: Any? = null
                if (helper != null) {
                    val transaction: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                        helper, helper.password, "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        saved = listSaveTransaction.execute(transaction)
                        transaction.setTransactionSuccessful()
                    } finally {
                        transaction.endTransaction()
                    }
                }
                saved as Boolean
            }

            // 保存後にタイムスタンプ付きのListをSQLite から再取得
            val fellowshipList = response.fellowships
            val readHelper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")

            var rows: ArrayList<FellowshipRow?>? = null
            if (readHelper != null) {
                val readTransaction: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                    readHelper, readHelper.password, "PRAGMA main.locking_mode = NORMAL"
                )
                try {
                    val timestampDao = SightDao(0, readTransaction)
                    rows = ArrayList()
                    for (apiResponse in fellowshipList) {
                        val timestamps = timestampDao.getTimestamps(apiResponse.id)
                        val row = FellowshipRow(timestamps, apiResponse)
                        rows.add(row)
                    }
                    readTransaction.setTransactionSuccessful()
                } finally {
                    readTransaction.endTransaction()
                }
            }

            storeSorted(rows!!)

            // With forceRefresh the sorted rows are kept, but the view is not redrawn here.
            if (forceRefresh) return

            cartView.showCartItems(fellowships)
        }
    }

    inner class LoadErrorCallback(private val forceRefresh: Boolean) : Function1<Exception, Unit> {

        override fun invoke(error: Exception) {
            // On any failure the last saved rows are loaded, so the view keeps content alongside
            // the error.
            val cached = FellowshipStorage.readDbRowFellowships()
            storeSorted(cached)
            if (!forceRefresh) {
                cartView.showCartItems(fellowships)
            }
            cartView.showCartError(0, error)
            cartView.setCartBusy(false)

            // ChangeSubscription receives this presenter and the same forceRefresh flag, and
            // serves as the retry dialog's callback.
            val retryCallback = ChangeSubscription(this@FellowshipPresenter, forceRefresh)
            val errorCode = ErrorDialogHelper.getThrowableErrorKey(error)

            // 以下のエラーコードだけは個別に扱い、それ以外はリトライ付きで表示する
            val shouldExit = setOf(
                BA.SESSION_INVALID_ERROR_KEY, BA.API_OLD_VERSION_ERROR_KEY, "SERVER_ERROR_GAME_MAINTENANCE",
                BA.TOKEN_INVALID_ERROR_KEY, "SERVER_ERROR_FELLOW_GAME_MAINTENANCE",
            ).contains(errorCode)

            if (!shouldExit) {
                cartView.showRetryDialog(error, retryCallback)
            } else {
                val versionData = SightDataCache.findEntryByKey(errorCode)
                val version = SightDataCache.findSubEntry(versionData) ?: return
                ErrorDialogHelper.saveErrorDialogCode(context, ApiException(versionData!!.style))
            }
        }
    }

    /**
     * Orders rows by updateDate, newest first, with null rows last; e.g. dates 100, null, 300 sort
     * to 300, 100, null.
     */
    class FellowshipComparator : Comparator<FellowshipRow?> {

        override fun compare(left: FellowshipRow?, right: FellowshipRow?): Int {
            if (left == null) return if (right == null) 0 else 1
            if (right == null) return -1
            return if (left.updateDate > right.updateDate) {
                -1
            } else if (left.updateDate < right.updateDate) {
                1
            } else {
                0
            }
        }
    }

}
