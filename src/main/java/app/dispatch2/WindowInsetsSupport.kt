package app.dispatch2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

object WindowInsetsSupport {
    object Listener {
        /** Sets the listener that receives the insets applied to view. */
        @JvmStatic
        fun setOnApplyWindowInsetsListener(view: View, listener: OnApplyWindowInsetsListener?) {
            ViewCompat.setOnApplyWindowInsetsListener(view, listener)
        }
    }
}
