/*
 * Marks the category screen as loading when the watched view loses focus; gaining focus leaves it
 * untouched.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

//region class MarketCategoryFocusListener

internal class MarketCategoryFocusListener(

    private val activity: MarketPurchaseCategorySelectActivity

) : View.OnFocusChangeListener {

    //region -- View.OnFocusChangeListener

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            return
        }
        activity.isLoading = true
    }

    //endregion
}

//endregion
