package com.quanefen.sight.view

import android.graphics.drawable.BitmapDrawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.api.requests.ChatRoomStore
import app.schedule2.AlarmScheduleRepository
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

/** Settings' data jobs from Home: refreshing the character, app and chat data, deleting the app data. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsDataTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    private val hourAgo get() = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61)

    /** A refresh is refused within the limit; later it drops the token or game data and the restart fetches them again. */
    @Test
    fun characterAndAppDataRefresh() {
        val home = device.home()
        val settings = home.openSettings()
        // The token was registered just now: too soon (OPTION_DATA_REFRESH_LIMIT, 60 minutes).
        settings.tap(R.id.layout_refresh_character_data)
        assertEquals(settings.getString(R.string.msg_config_datarefresh_ng_limit), dialogMessage())
        tapDialogMain()
        val token = SettingUtil.getString2("app_token")
        val refreshed = home.refreshAnHourLater("token", R.id.layout_refresh_character_data, R.string.msg_config_datarefresh_character_confirm) {
            assertEquals("", SettingUtil.getString2("app_token"))
        }
        assertNotEquals(token, SettingUtil.getString2("app_token"))
        // The app data (the game data zip) the same way.
        refreshed.refreshAnHourLater("resource-url", R.id.layout_refresh_app_data, R.string.msg_config_datarefresh_zip_confirm) {
            assertEquals("", SettingUtil.getString2("resource_url"))
        }
        assertNotEquals("", SettingUtil.getString2("resource_url"))
    }

    /**
     * Refreshes with Settings' row [row] when the last refresh of [type] (t_update) was an hour ago:
     * confirmed with [message], [dropped] checked, and the restart followed back to Home, with the refresh's time kept.
     */
    private fun HomeActivity.refreshAnHourLater(type: String, row: Int, message: Int, dropped: () -> Unit): HomeActivity {
        AlarmScheduleRepository.saveUpdateTime(hourAgo, type)
        val settings = openSettings()
        settings.tap(row)
        assertEquals(settings.getString(message), dialogMessage())
        tapDialogMain()
        dropped()
        val home = settings.restart() as HomeActivity
        assertTrue(AlarmScheduleRepository.getLastUpdateTime(type) > hourAgo)
        return home
    }

    /** Home through a returning launch, whose boot signs in to the chat store and reads the character's progress. */
    private fun returningHome(): HomeActivity {
        device.finishFirstRun()
        val startup = StartRunner.launchFromSplash(maxScreens = 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java, StartRunner.waitForNextScreen(startup, rounds = 300)).setup().get()
        repeat(20) { StartRunner.idle() }
        return home
    }

    /** The chat rooms are read again from the chat store, and the completion is shown. */
    @Test
    fun chatDataRefresh() {
        val settings = returningHome().openSettings()
        ChatRoomStore.getInstance().clear()
        settings.tap(R.id.layout_refresh_chat_data)
        assertEquals(settings.getString(R.string.msg_config_datarefresh_chat_confirm), dialogMessage())
        tapDialogMain()
        assertEquals(settings.getString(R.string.msg_config_datarefresh_chat_complete), dialogMessage())
        assertTrue(ChatRoomStore.getInstance().chatRoomList.isNotEmpty())
    }

    /** The notes and the required checkbox, then the data dropped and the next start is a first run. */
    @Test
    fun deleteAppData() {
        val settings = device.settings()
        settings.tap(R.id.layout_delete_app_data)
        val confirm = settings.follow(DeleteAppDataConfirmationActivity::class.java)
        val character = device.server.state().chosen!!
        assertEquals(character.name, confirm.textOf(R.id.txt_character_name))
        assertEquals(3, confirm.findViewById<RecyclerView>(R.id.list_delete).rows().size)
        assertEquals(1, confirm.findViewById<RecyclerView>(R.id.list_warning).rows().size)
        // Without the checkbox the deletion is refused.
        confirm.tap(R.id.btn_confirm)
        assertEquals(confirm.getString(R.string.msg_appdata_delete_ng_agree), dialogMessage())
        tapDialogMain()
        assertEquals(character, device.server.state().chosen)
        confirm.findViewById<CheckBox>(R.id.checkbox).performClick()
        confirm.tap(R.id.btn_confirm)
        assertEquals(confirm.getString(R.string.msg_appdata_delete_confirm), dialogMessage())
        tapDialogMain()
        assertEquals(confirm.getString(R.string.msg_appdata_delete_complete), dialogMessage())
        for (key in listOf("app_uuid", "app_token", "app_character", "fcm_token", "is_delete_app_data")) assertEquals(key, "", SettingUtil.getString2(key))
        assertEquals(null, device.server.state().chosen)
        tapDialogMain()
        val start = splash(shadowOf(confirm).nextStartedActivity)
        assertEquals(WelcomeActivity::class.java.name, StartRunner.waitForNextScreen(start)?.component?.className)
    }

    /**
     * The startup screens offered go up to the character's main story progress; the choice is kept for the
     * character, and the next returning launch shows that level's image (the boot fetched the screen's images).
     */
    @Test
    fun startupScreen() {
        val settings = returningHome().openSettings()
        assertEquals(device.server.state().chosen!!.mainQuestProgress, SettingUtil.getInt2(0, "msq_progress"))
        val screens = settings.findViewById<Spinner>(R.id.spinner_startup_screen)
        assertEquals(listOf("Latest progress", "Version 2", "Version 3"), (0 until screens.adapter.count).map { screens.adapter.getItem(it).toString() })
        assertEquals(0, screens.selectedItemPosition)
        settings.tap(R.id.selector_startup_screen)
        screens.setSelection(1)
        repeat(5) { StartRunner.idle() }
        assertEquals(2, SettingUtil.getStartupScreen())
        val startup = StartRunner.launchFromSplash(maxScreens = 1) as StartupActivity
        val logo = startup.findViewById<ImageView>(R.id.img_logo).drawable as BitmapDrawable
        // The stand-in's placeholder logo of version 2.
        assertEquals(0xFFE0B040.toInt(), logo.bitmap.getPixel(0, 0))
    }
}
