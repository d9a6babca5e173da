package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.data.AppContainer
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.widget.SatisfactionWidgetProvider
import com.quanefen.sight.widget.ScreenStateService
import com.quanefen.sight.widget.ScripWidgetProvider
import com.quanefen.sight.widget.TomestoneWidgetProvider
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.WidgetArea

/**
 * The widgets, placed as the home screen places them, set up on their configure screens
 * and drawn from the server's data, refreshed by the periodic work and on unlock; the system's locale change.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endProcess() {
        endAppProcess()
        AppContainer.reset()
    }

    @Test
    fun tomestoneWidgetShowsTheCharactersTomestones() {
        device.home()
        val id = placeWidget(TomestoneWidgetProvider::class.java, R.layout.widget_tomestone_initial, TomestoneWidgetConfigureActivity::class.java)
        val widget = awaitWidgetText(id, R.id.view_tomestone_1, R.id.txt_count, "1,500")
        assertEquals("Ada Stand", widget.textOf(R.id.txt_character))
        assertEquals("World-E1", widget.textOf(R.id.txt_home_world))
        assertEquals("2,000", widget.findViewById<View>(R.id.view_tomestone_1).textOf(R.id.txt_max))
        // The second tomestone has a weekly cap; there is no third.
        val second = widget.findViewById<View>(R.id.view_tomestone_2)
        assertEquals("320", second.textOf(R.id.txt_count))
        assertEquals("450", second.textOf(R.id.txt_weekly_max))
        assertEquals("-", (widget.findViewById<android.view.ViewGroup>(R.id.view_tomestone_3).getChildAt(0) as android.widget.TextView).text)
    }

    @Test
    fun scripWidgetShowsTheCharactersScrips() {
        device.home()
        val id = placeWidget(ScripWidgetProvider::class.java, R.layout.widget_scrip_initial, ScripWidgetConfigureActivity::class.java)
        val widget = awaitWidgetText(id, R.id.view_scrip_crafter_1, R.id.txt_count, "1,200")
        assertEquals("Ada Stand", widget.textOf(R.id.txt_character))
        assertEquals("4,000", widget.findViewById<View>(R.id.view_scrip_crafter_2).textOf(R.id.txt_count))
        // The small widget shows the scrips its settings chose (crafter by default).
        assertEquals(View.GONE, widget.findViewById<View>(R.id.view_scrip_gatherer_frame).visibility)
    }

    @Test
    fun satisfactionWidgetShowsTheChosenNpc() {
        device.home()
        val id = placeWidget(SatisfactionWidgetProvider::class.java, R.layout.widget_satisfaction_initial, SatisfactionWidgetConfigureActivity::class.java) {
            // The character's NPCs arrived from the server: the first one is chosen.
            assertEquals(View.VISIBLE, binding!!.selectLayout.visibility)
            assertEquals(1, viewModel.config!!.displayNpcId)
        }
        val widget = awaitWidgetText(id, 0, R.id.txt_rank, "3")
        assertEquals("120 / 240", widget.textOf(R.id.txt_point))
        assertEquals("8 / 12", widget.textOf(R.id.txt_weekly))
    }

    @Test
    fun satisfactionSpinnerSavesTheNpcItShows() {
        device.home()
        // The server lists an NPC that the game data has no name for (9) before Myra (2).
        (WidgetArea.widgets(device.server.state()).satisfaction("10000001") as MutableMap<Int, Any>).apply { val s = getValue(1); clear(); put(9, s); put(2, s) }
        placeWidget(SatisfactionWidgetProvider::class.java, R.layout.widget_satisfaction_initial, SatisfactionWidgetConfigureActivity::class.java) {
            // Only Myra is listed and shown as chosen; she is the NPC that the save keeps.
            assertEquals(1, binding!!.spinner.adapter.count)
            assertEquals("Myra", binding!!.spinner.selectedItem.toString())
            assertEquals(2, viewModel.config!!.displayNpcId)
        }
    }

    @Test
    fun appStartQueuesThePeriodicRefreshWhoseRunUpdatesThePlacedWidgets() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager as work-testing runs it: its work runs on the caller's thread once the test says it may.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        device.home()
        val id = placeWidget(TomestoneWidgetProvider::class.java, R.layout.widget_tomestone_initial, TomestoneWidgetConfigureActivity::class.java)
        awaitWidgetText(id, R.id.view_tomestone_1, R.id.txt_count, "1,500")
        // Placing the first widget queued the periodic refresh; once it is gone, the app's start
        // (with a widget placed) queues it again.
        val works = WorkManager.getInstance(app)
        works.cancelUniqueWork("AppWidgetUpdateWork").result.get()
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val work = works.getWorkInfosForUniqueWork("AppWidgetUpdateWork").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The character earned tomestones; the queued work's next run shows them.
        WidgetArea.widgets(device.server.state()).tomestones("10000001")[0].stack = 1700
        repeat(20) { StartRunner.idle() }
        assertEquals("1,500", shadowOf(widgetManager).getViewFor(id).findViewById<View>(R.id.view_tomestone_1).textOf(R.id.txt_count))
        WorkManagerTestInitHelper.getTestDriver(app)!!.run {
            setAllConstraintsMet(work.id)
            setPeriodDelayMet(work.id)
        }
        awaitWidgetText(id, R.id.view_tomestone_1, R.id.txt_count, "1,700")
    }

    @Test
    fun unlockRefreshesThePlacedWidgets() {
        device.home()
        val id = placeWidget(TomestoneWidgetProvider::class.java, R.layout.widget_tomestone_initial, TomestoneWidgetConfigureActivity::class.java)
        awaitWidgetText(id, R.id.view_tomestone_1, R.id.txt_count, "1,500")
        // The app's start started the screen state service; Android creates and starts it.
        val app = RuntimeEnvironment.getApplication()
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == ScreenStateService::class.java.name }
        val service = Robolectric.buildService(ScreenStateService::class.java, start).create().startCommand(0, 1).get()
        assertEquals("silent_channel_id", shadowOf(service).lastForegroundNotification.channelId)
        // The character earned tomestones; the widget shows them once the phone is unlocked.
        WidgetArea.widgets(device.server.state()).tomestones("10000001")[0].stack = 1600
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        awaitWidgetText(id, R.id.view_tomestone_1, R.id.txt_count, "1,600")
    }

    @Test
    fun localeChangeRestartsAtSplashInTheAppsLanguage() {
        val home = device.home()
        SettingUtil.saveString("app_language", "de")
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        repeat(5) { StartRunner.idle() }
        assertEquals("de-DE", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
