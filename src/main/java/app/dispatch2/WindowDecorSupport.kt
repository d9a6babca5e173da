package app.dispatch2

import android.view.Window
import androidx.core.view.WindowCompat

object WindowDecorSupport {
    /** Whether the window's decor view fits the system windows (false draws edge to edge). */
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    }
}
