package app.dispatch2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

object k0_2 {
    object d_2 {
        /** Sets the listener that receives the insets applied to view. */
        @JvmStatic
        fun u(view: View, listener: OnApplyWindowInsetsListener?) {
            ViewCompat.setOnApplyWindowInsetsListener(view, listener)
        }
    }
}
