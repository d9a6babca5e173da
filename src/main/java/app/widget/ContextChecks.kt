package app.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Checks on a screen's context before its views are touched. */
object ContextChecks {
    /**
     * False when the context is (or wraps) an activity that is finishing or destroyed, or is null;
     * any other context counts as active.
     */
    @JvmStatic
    fun isActive(context: Context?): Boolean {
        var current = context ?: return false
        while (current !is Activity && current is ContextWrapper) {
            current = current.baseContext ?: return true
        }
        if (current is Activity) return !current.isFinishing && !current.isDestroyed
        return true
    }
}
