/*
 * Clears the market search history in two clicks. actionId 0 opens a confirmation dialog whose
 * main button is a new listener of this class with actionId 1. That second listener deletes the
 * stored rows and then empties the screen's in-memory list.
 */
package app.listeners

import android.view.View
import app.message.DatabaseHelper
import app.ui2.DialogView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketSearchHistoryClickListener(
    private val activity: MarketPurchaseCategorySelectActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // Step 1: 顯示全部刪除確認對話框
                DialogView(
                    activity,
                    app.activity.SightDataCache.findEntryByName("Market_Search_Confirm_Delete"),
                    null
                ).apply {
                    mainClickListener = MarketSearchHistoryClickListener(activity, 1)
                }.show()
            }
            else -> {
                // Step 2: 確認刪除
                val context = SightApplication.instance.getApplicationContext()
                val isDeleted: Boolean? = DatabaseHelper.getInstance(context, "app.db")?.let { db ->
                    val writableDb = db.getWritableDatabase(db.password)
                    // Runs before the transaction opens, so the delete takes place under the
                    // normal locking mode.
                    writableDb.rawExecSQL("PRAGMA main.locking_mode = NORMAL")
                    writableDb.beginTransaction()
                    // If delete throws, endTransaction in finally rolls the work back, because
                    // setTransactionSuccessful is never reached.
                    try {
                        val deleted = writableDb.delete(
                            "t_search_history",
                            "type = ?",
                            arrayOf(1.toString())
                        ) > 0
                        writableDb.setTransactionSuccessful()
                        deleted
                    } finally {
                        writableDb.endTransaction()
                    }
                }
                // 資料庫無法取得時於此拋出例外
                isDeleted!!
                // Reached whether zero or more rows were removed; only a database that can't be
                // obtained stops it.
                activity.searchHistory.clear()
                activity.refreshSearchResults(null)
            }
        }
    }
}
