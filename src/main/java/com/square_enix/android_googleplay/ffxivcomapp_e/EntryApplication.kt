package com.square_enix.android_googleplay.ffxivcomapp_e

import android.app.Application
import android.content.Context
import android.util.DisplayMetrics
import java.util.Locale

/**
 * Base application: holds the process-wide screen sizes that activities measure, the locale the
 * process started in, and the session reset hook that the app's application class fills in.
 */
open class EntryApplication : Application() {

    /** Locale of the system when the process started, before the app language is applied. */
    @JvmField var locale: Locale? = null

    // Measured by the first activity that lays out (see androidx.activity.e_2, case 10).
    @JvmField var screenWidth: Int = 0
    @JvmField var screenHeight: Int = 0
    @JvmField var statusBarHeight: Int = 0
    @JvmField var navigationBarHeight: Int = 0
    /** screenHeight less the status and navigation bars. */
    @JvmField var contentHeight: Int = 0

    /** Last birth-date status answered by the payment API. */
    @JvmField var birthStatusData: Any? = null

    /** The status bar height: content below it is padded by this much. */
    val topInset: Int get() = statusBarHeight

    /** The navigation bar height: content above it is padded by this much. */
    val bottomInset: Int get() = navigationBarHeight

    /** Vertical travel of full-screen animations: the display height, set at start. */
    @JvmField var scrollDistance: Int = 0

    val displayInfo: DisplayMetrics get() = resources.displayMetrics

    val context: Context get() = applicationContext

    override fun onCreate() {
        super.onCreate()
        locale = Locale.getDefault()
        scrollDistance = resources.displayMetrics.heightPixels
    }

    /** Drops the cached session so that it is read again from the stored settings. */
    fun refresh() {
        xinitx0_0_00()
    }

    /** Clears the in-memory session state; the application class says which fields that is. */
    open fun xinitx0_0_00() {
    }
}
