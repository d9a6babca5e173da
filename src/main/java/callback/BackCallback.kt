package callback

import androidx.activity.OnBackPressedCallback
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * Back handling for a screen, chosen by kind. It can be registered with the back dispatcher or
 * called directly.
 */
class BackCallback(private val owner: Any, private val kind: Int) : OnBackPressedCallback(true), () -> Unit {

    override fun handleOnBackPressed() {
        invoke()
    }

    override fun invoke() {
        when (kind) {
            // The market listing screen closes through finish(), which returns its result extras.
            14 -> (owner as ItemMarketListingActivity).finish()
        }
    }
}
