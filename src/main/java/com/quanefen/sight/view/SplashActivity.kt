/*
 * Runs the splash screen inside the flow of its base class, whose overridden hooks decide where to
 * go next. On creation it starts the screen-state service if it is not running, queues a widget
 * update when any widget exists, and starts Koin once per process. When the window first gains
 * focus it creates a SplashPresenter2, and clearActions forwards to that presenter. Every
 * navigation hook goes through the overridden startActivity, which also finishes this activity.
 */
package com.quanefen.sight.view

import app.alarm.WidgetProviderRegistry
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.widget.ScreenStateService
import com.quanefen.sight.widget.worker.AppWidgetWorker
import com.google.android.gms.common.GoogleApiAvailability
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.FileEntry
import app.listeners.SplashActivity2
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.sight.repository.DialogHost
import app.schedule.SplashPresenter2
import sound.SoundData
import widget.NotificationSoundViewModel

class SplashActivity : SplashActivity2(), DialogHost {

    private val notificationSoundViewModel: NotificationSoundViewModel by viewModels()
    private var versionChecker: SplashPresenter2? = null

    /**
     * Runs at construction, before onCreate and any layout inflation.
     */
    init {
        SettingUtil.initAppLanguage()
    }

    override fun showAction() {
        val nextScreen = Intent(this, StartActivity::class.java)
        startActivity(nextScreen)
    }

    override fun showActionItem(params: FileEntry) {
        // Hides the version-check container before the base class handles the entry.
        findViewById<FrameLayout>(R.id.view_check_version).visibility = View.GONE
        super.showActionItem(params)
    }

    override fun getDialogItems(): ArrayList<SoundData?> {
        // Keeps only sounds whose isNotification is exactly true, so null and false are both
        // dropped, and copies them into a new ArrayList.
        return notificationSoundViewModel.sounds.filter { it.isNotification == true }
            .toCollection(ArrayList())
    }

    override fun getDialogCount(): Int {
        // Returns the Play services status code, not a count; it is ConnectionResult.SUCCESS (0)
        // when services are usable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
    }

    override fun nextAction() {
        val options = Intent(this, CharacterSelectionActivity::class.java)
        options.putExtra("START_LOGIN_ACTIVITY", true)
        startActivity(options)
    }

    override fun onBackPressed() {
        // do nothing
    }

    override fun onCreate(param: Bundle?) {
        super.onCreate(param)

        overrideCloseTransition(R.anim.fade_in)
        overrideOpenTransition(R.anim.fade_out)

        // Starts the screen state service unless it is already running.
        val manager =
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches running services by fully qualified class name, so a second copy of the service
        // is not started.
        val isScreenSvcRunning = manager.getRunningServices(Integer.MAX_VALUE).any {
            ScreenStateService::class.java.name == it.service.className
        }
        if (!isScreenSvcRunning) {
            // From API 26 a service started in the background must be started with
            // startForegroundService, and it must then call startForeground promptly.
            if (Build.VERSION.SDK_INT < 26) {
                applicationContext.startService(
                    Intent(
                        applicationContext,
                        ScreenStateService::class.java
                    )
                )
            } else {
                applicationContext.startForegroundService(
                    Intent(
                        applicationContext,
                        ScreenStateService::class.java
                    )
                )
            }
        }

        val widgetRegistry = WidgetProviderRegistry()
        val isWidgetEnabled = widgetRegistry.hasAnyWidget(this)

        if (isWidgetEnabled) {
            AppWidgetWorker.Updater.enqueueUpdate()
        }

        // Koin is started only once per process.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(this@SplashActivity)
                modules(koinModules)
            }
        }
    }

    override fun onWindowFocusChanged(param: Boolean) {
        super.onWindowFocusChanged(param)
        // Focus toggles many times, so the null check creates the presenter only once, on the
        // first gain of focus.
        if (param && (versionChecker == null)) {
            versionChecker = SplashPresenter2(this, this)
        }
    }

    override fun clearActions() {
        // Does nothing until the first window focus has created the presenter.
        versionChecker?.checkAppState()
    }

    override fun createDialog(errorCode: Int): Dialog? {
        // 9000 is passed as the request code; the call returns null when the error code cannot be
        // resolved by the user.
        return GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 9000)
    }

    override fun startActivity(intent: Intent?) {
        // Every launch from this activity also finishes it, so the splash screen never stays on
        // the back stack.
        super.startActivity(intent)
        finish()
        overrideTransitionCompat(R.anim.fade_in, R.anim.hold)
    }

    override fun dismissDialog() {
        val nextScreen = Intent(this, WelcomeActivity::class.java)
        startActivity(nextScreen)
    }

    override fun initViews() {
        super.initViews()
        setContentView(R.layout.activity_splash)
    }

    /**
     * Property initializers run at construction, so this module exists before onCreate passes it
     * to startKoin.
     */
    private val koinModules = module {
        scope(named("RetainerVenture")) {
        }
    }
}
