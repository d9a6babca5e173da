/*
 * Starts a market category load when clicked, after calling notifyStatus(-1, true) on the
 * activity. For any type other than 2, it requests category items with a flag, a page taken from
 * the last keyword, the category key and the pending-toast value, and hands the result to a
 * FavoriteResponseLambda. For type 2, it loads the category with a FavoriteItemsLoadedHandler.
 * Either branch sends nothing when the activity has no presenter.
 */
package app.listeners

import android.view.View
import app.api.requests.MarketApi
import app.model.FavoriteItem
import app.model3.SettingsEntry
import app.schedule.FavoriteItemsLoadedHandler
import app.schedule.FavoriteResponseLambda
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import java.util.regex.Pattern

class MarketCategoryClickListener2(
    private val activity: MarketPurchaseCategorySelectActivity,
    private val type: Int,
    private val categoryId: Int,
    private val query: FavoriteItem?,
    private val options: SettingsEntry
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.notifyStatus(-1, true)

        if (type != 2) {
            // The flag is 1 for a keyword search and 0 otherwise, but it is forced to 0 when a
            // query is given and the options score is 0.
            var flag = if (activity.isKeywordSearch) 1 else 0

            if (query != null && options.score == 0) {
                flag = 0
            }

            // Checked after notifyStatus, so a missing presenter leaves the status call made but
            // sends no request.
            val presenter = activity.presenter ?: return

            var page = 0
            // The last keyword is used as the page only when it is all digits, so "12" gives page
            // 12 and anything else gives 0. A digit string beyond Int range also gives 0.
            if (activity.lastKeyword != "" &&
                Pattern.matches("[0-9]+", activity.lastKeyword)
            ) {
                page = activity.lastKeyword.toIntOrNull() ?: 0
            }

            MarketApi.api().loadCategoryItems(
                categoryId,
                page,
                flag,
                activity.categoryKey,
                activity.hasPendingToast,
                FavoriteResponseLambda(presenter, type, categoryId)
            )
            // Returning here keeps the type-2 request below from also running.
            return
        }

        val presenter = activity.presenter ?: return
        MarketApi.api().loadCategory(categoryId, activity.categoryKey, FavoriteItemsLoadedHandler(presenter, categoryId))
    }
}
