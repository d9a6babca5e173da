package helper

import android.view.Window
import app.home.applyStatusBarAppearance

/** Window styling shared by the screens. */
object WindowHelper {

    /** Dark status and navigation bar icons for "black", light ones for any other home text colour. */
    fun setStatusBarColor(window: Window, color: String) {
        applyStatusBarAppearance(window, color)
    }
}
