/*
 * Tells whether this app's process is currently reported as foreground, by scanning
 * ActivityManager's running processes for one whose name matches the package name.
 */
package com.quanefen.sight.common.util

import android.app.ActivityManager
import android.content.Context

object AppForegroundUtil {

    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val packageName = context.packageName
        // A null process list yields false.
        return am.runningAppProcesses
            ?.any {
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    it.processName == packageName
            } ?: false
    }
}
