package compat

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

/** View helpers that work the same on every API level. */
object ViewHelper {
    object Impl {
        /** Sets the listener that receives the window insets dispatched to view. */
        @JvmStatic
        fun setInsetsListener(view: View, listener: OnApplyWindowInsetsListener?) {
            ViewCompat.setOnApplyWindowInsetsListener(view, listener)
        }
    }
}
