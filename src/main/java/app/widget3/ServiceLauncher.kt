/*
 * Starts the intent's service through Context.startForegroundService, and that service must then
 * call startForeground promptly.
 */
package app.widget3

import android.content.Context
import android.content.Intent

// singleton service launcher
object ServiceLauncher {
    fun start(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }
}
