package compat

import android.view.Window
import androidx.core.view.WindowCompat

/** Window helpers that work the same on every API level. */
object WindowHelper {
    /** With false, the content is laid out behind the system bars and handles the insets itself. */
    @JvmStatic
    fun setFitsSystemWindows(window: Window, fits: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, fits)
    }
}
