package app.home

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS

/**
 * Updates the status bar and navigation bar icon colors based on the current theme.
 *
 * @param window The Window to adjust.
 * @param theme `"black"` for dark (black) status and navigation bar icons; any other value for light icons.
 */
@Suppress("DEPRECATION")
fun applyStatusBarAppearance(window: Window, theme: String) {
    // Below API 30 the deprecated systemUiVisibility flags are used; newer versions use
    // WindowInsetsController.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        window.apply {
            decorView.systemUiVisibility.let { sysUiFlags ->
                val isLightTheme = theme == "black"

                decorView.systemUiVisibility = if (isLightTheme) {
                    sysUiFlags
                        .or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                        .or(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                } else {
                    // Clears only the two light flags and keeps the other visibility bits.
                    sysUiFlags
                        .and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                        .and(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
                }
            }
        }
    } else {
        val isLight = theme == "black"
        val lightStatusBars = if (isLight) APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS else 0
        // The mask limits the change to these two bits, so passing 0 clears them without touching
        // other appearance flags.
        val mask = APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS
        // If insetsController is null, nothing is changed.
        window.insetsController?.setSystemBarsAppearance(lightStatusBars, mask)
    }
}
