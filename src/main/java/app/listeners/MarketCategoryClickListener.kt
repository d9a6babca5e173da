/*
 * Handles two buttons of the category screen, chosen by actionId: 0 closes the search dialog, and
 * any other value resets the keyword search state.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketCategoryClickListener(
    private val activity: MarketPurchaseCategorySelectActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // 隱藏遮罩並關閉對話框
                activity.inputLockLayout?.setVisibility(View.GONE)
                val dialog = activity.searchDialog
                // With no dialog present, only the input lock overlay is hidden.
                if (dialog != null) {
                    dialog.cancel()
                }
            }
            else -> {
                // 重設搜尋狀態
                activity.isKeywordSearch = false
                activity.hasPendingToast = false
                activity.lastKeyword = ""
            }
        }
    }
}
