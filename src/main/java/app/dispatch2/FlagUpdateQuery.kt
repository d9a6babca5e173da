package app.dispatch2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Window insets listener: applyWindowInsets receives the insets a view is given; a null result
 * passes the incoming insets on unchanged.
 */
interface FlagUpdateQuery : OnApplyWindowInsetsListener {
    fun applyWindowInsets(view: View, insets: WindowInsetsWrapper?): WindowInsetsWrapper?

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        applyWindowInsets(v, insets) ?: insets
}
