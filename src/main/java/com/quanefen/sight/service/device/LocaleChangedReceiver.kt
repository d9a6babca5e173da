/*
 * Reacts to a system locale change by reapplying the app locale saved in settings, dropping cached
 * data and open databases, and restarting the app through the splash screen.
 */
package com.quanefen.sight.service.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.activity.SightDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SplashActivity
import app.message.DatabaseHelper

class LocaleChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != Intent.ACTION_LOCALE_CHANGED) return

        val localeList = LocaleListCompat.forLanguageTags(SettingUtil.getAppLocale().toLanguageTag())
        AppCompatDelegate.setApplicationLocales(localeList)

        SightDataCache.clear()
        DatabaseHelper.closeAll()

        // Trigger a full restart through the splash screen
        val resumed = SightApplication.instance.activityTracker.currentActivity
        // With no tracked current activity nothing is restarted; the clear-task and new-task flags
        // replace the existing task, so every screen is rebuilt under the new locale.
        if (resumed != null) {
            val restartIntent = Intent(resumed, SplashActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            resumed.startActivity(restartIntent)
        }
    }
}
