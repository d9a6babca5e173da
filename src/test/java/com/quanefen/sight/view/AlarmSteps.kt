package com.quanefen.sight.view

import android.app.Activity
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import app.alarm.AlarmScheduler
import app.ui.util.HomeMenuType
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import java.util.Calendar
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu

/** Steps of the alarm and login bonus tests. */
object AlarmSteps {
    /** The device's part: the user has allowed exact alarms, and sounds decode (each a second long). */
    fun device() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /** Home after a finished first run, the alarm card added to its first page on the edit screen. */
    fun homeWithAlarmCard(device: DeviceRule): HomeActivity {
        device.finishFirstRun()
        homeController = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup()
        idle(20)
        home.editMenu { addFromSheet(HomeMenuType.ALARM) }
        return home
    }

    private lateinit var homeController: ActivityController<HomeActivity>

    val home: HomeActivity get() = homeController.get()

    /** Closes [screen] (the user goes back) and Home shows again. */
    fun backHome(screen: Activity) {
        screen.finish()
        homeController.pause().resume()
        idle(20)
    }

    fun alarmCard(device: DeviceRule, home: HomeActivity): View = device.tiles(home).getChildAt(8)

    /** Home with the alarm card (the device's part done), its card tapped: the alarm list. */
    fun alarmList(device: DeviceRule): EorzeaAlarmActivity {
        device()
        StartRunner.tap(alarmCard(device, homeWithAlarmCard(device)))
        return next()
    }

    /** Picks the edited alarm's time: the next minute but one, local time. */
    fun pickTimeSoon(setting: EorzeaAlarmSettingActivity): Calendar {
        val ring = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis(); add(Calendar.MINUTE, 2) }
        pickTime(setting, ring[Calendar.HOUR_OF_DAY], ring[Calendar.MINUTE])
        return ring
    }

    /** Starts the screen last asked for, as the system does, and lets it load. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(): T {
        idle(5)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        idle(20)
        return screen as T
    }

    /** Hands the result of the finished [screen] to the screen that started it. */
    fun returnTo(screen: Activity, to: Activity) {
        shadowOf(to).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle(20)
    }

    /** Picks [item] in the alarm list's action bar menu; returns the dialog it opened. */
    fun menu(list: EorzeaAlarmActivity, item: Int): DialogFragment {
        StartRunner.tap(list.customActionView)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idle(5)
        return list.supportFragmentManager.fragments.last() as DialogFragment
    }

    /**
     * The phone lies locked and the next alarm goes off (the device's part: Robolectric's
     * AlarmManager keeps its own clock, while the app reads the machine's). [onTime]: the
     * machine's clock first reaches the alarm's time (a near one); otherwise it goes off now.
     */
    fun ring(onTime: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setKeyguardLocked(true)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.peekNextScheduledAlarm()!!
        while (onTime && System.currentTimeMillis() < alarm.triggerAtMs) {
            Thread.sleep(200)
            StartRunner.idle()
        }
        alarms.fireAlarm(alarm)
        idle(5)
    }

    /** An Eorzea time (hour, minute) a few seconds ahead of the server clock (70 real minutes to the Eorzea day). */
    fun eorzeaTimeSoon(): Pair<Int, Int> {
        var second = AlarmScheduler().clockUseCase.calculateServerTime() / 1000 % 4200 + 8
        if (second >= 4200 - 6) {
            Thread.sleep((4200 - second + 8) * 1000)
            second = 8
        }
        val minutes = (second / 2.9166667).toInt() + 1
        return minutes / 60 to minutes % 60
    }

    /** Picks the edited alarm's time with the setting screen's time picker. */
    fun pickTime(setting: EorzeaAlarmSettingActivity, hour: Int, minute: Int) {
        StartRunner.tap(setting.binding!!.alarmTimeLayout)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(hour, minute)
            StartRunner.tap(getButton(DialogInterface.BUTTON_POSITIVE))
        }
    }

    fun idle(rounds: Int) = repeat(rounds) { StartRunner.idle() }
}
