/*
 * Drives the app's news features under Robolectric against a stub server: a maintenance dialog
 * that leads to the news index, three Firebase pushes kept as a stack that Home's news button
 * reads, and the push settings screen saving language and categories on the server. Each test
 * starts at Home through the DeviceRule, and an After hook ends the app process so no state
 * carries into the next test. The push helper takes a payload built by the server and hands it
 * straight to the messaging service, then idles so the resulting notifications and stored entries
 * exist before anything is asserted.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.FellowshipNewsArea

/** The news from a maintenance dialog; the pushed news stack and one pushed article; the news push settings, from Home's settings. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /** Delivers the server's push for [articleId], as Firebase Cloud Messaging does. */
    private fun push(articleId: String) {
        // When the server builds no payload for the article, nothing is delivered and the helper
        // returns quietly.
        val data = FellowshipNewsArea.newsPush(device.server, articleId) ?: return
        val service = Robolectric.buildService(com.quanefen.sight.service.SightFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("sight@fcm").setData(data).build())
        // Five idle rounds let the work the service posts finish before the caller inspects
        // notifications or the stack.
        repeat(5) { StartRunner.idle() }
    }

    @Test
    fun maintenanceDialogOpensTheNews() {
        val home = device.home()
        // Maintenance is switched on before the tile opens, so the tile's first request meets the
        // maintenance answer and shows the dialog.
        FellowshipNewsArea.maintenance(device.server, true)
        val list = device.openTile(home, 6)
        FellowshipSteps.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(list.getString(R.string.msg_server_error_info_maintenance), dialog.findViewById<TextView>(R.id.txt_main_message).text.toString())
        val news = dialog.findViewById<TextView>(R.id.txt_btn)
        assertEquals(list.getString(R.string.dialog_server_maintenance_button_news), news.text.toString())
        (news.parent as View).performClick()
        val screen = FellowshipSteps.nextScreen<NewsActivity>(list)
        val index = device.server.baseUrl() + "lodestone/news/"
        assertEquals(index, shadowOf(screen.webView).lastLoadedUrl)
        // The page is fetched again over the network, so this checks what the stub server serves,
        // not only the URL the WebView was given.
        assertTrue(java.net.URL(index).readText().contains("Patch notes"))
    }

    @Test
    fun pushedNewsStackAndArticle() {
        val home = device.home()
        device.server.state().newsCategories.addAll(listOf(1, 2, 4))
        listOf("n-0001", "n-0002", "n-0003").forEach { push(it) }
        val base = device.server.baseUrl() + "lodestone/news/detail/"

        // The latest notification opens its article, which leaves the stack.
        val manager = home.getSystemService(android.app.NotificationManager::class.java)
        // Of all posted notifications, only the one whose saved intent carries the newest
        // article's URL is used, and it is started as a tap would start it.
        val tapped = shadowOf(manager).allNotifications.map { shadowOf(it.contentIntent).savedIntent }.first { it.getStringExtra("URL") == base + "n-0003" }
        val article = Robolectric.buildActivity(NewArrivalNewsArticleActivity::class.java, tapped).setup().get()
        assertEquals(base + "n-0003", shadowOf(article.webView).lastLoadedUrl)
        assertTrue(java.net.URL(base + "n-0003").readText().contains("Patch notes"))

        // Home's news opens the rest of the stack, newest first, and steps to the older one.
        home.findViewById<View>(R.id.btn_news).performClick()
        val stack = FellowshipSteps.nextScreen<NewArrivalNewsArticleListActivity>(home)
        // Three articles were pushed and one has been read, so two remain. After stepping back to
        // n-0001, the position text also reads 2.
        assertEquals("2", stack.findViewById<TextView>(R.id.txt_news_stack_total).text.toString())
        assertEquals(base + "n-0002", shadowOf(stack.webView).lastLoadedUrl)
        stack.findViewById<View>(R.id.btn_previous).performClick()
        assertEquals("2", stack.findViewById<TextView>(R.id.txt_news_stack).text.toString())
        assertEquals(base + "n-0001", shadowOf(stack.webView).lastLoadedUrl)
        // Read: the stack is empty the next time.
        assertEquals(0, app.db.tasks.NewsNotificationRepository.loadNewsNotifications().size)
    }

    @Test
    fun newsPushSettingIsSavedOnTheServer() {
        val home = device.home()
        home.findViewById<View>(R.id.btn_settings).performClick()
        val settings = FellowshipSteps.nextScreen<SettingsActivity>(home)
        settings.findViewById<View>(R.id.layout_news_notification).performClick()
        val screen = FellowshipSteps.nextScreen<NewsNotificationSettingActivity>(settings)
        // The account (region eu) has chosen no language yet: the server names its region's.
        FellowshipSteps.waitFor { screen.settings != null }
        assertEquals(screen.getString(R.string.h225_setting_language_english_eu), screen.languageText.text.toString())

        screen.findViewById<View>(R.id.selector_language).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_setting)
        // The German option is found by its label text, not by its row position, and the row's
        // view_setting is what takes the click.
        FellowshipSteps.rows(options).first { it.findViewById<TextView>(R.id.txt_label).text.toString() == screen.getString(R.string.h225_setting_language_german) }
            .findViewById<View>(R.id.view_setting).performClick()
        // After these two switches are toggled, the categories saved on the server are expected to
        // be 1 and 3.
        screen.topicsSwitch.performClick()
        screen.maintenanceSwitch.performClick()
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming sends the settings, and the screen finishes only after that, so its finishing
        // marks the point where the server state can be checked.
        FellowshipSteps.waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals("de", device.server.state().newsLanguage)
        assertEquals(listOf(1, 3), device.server.state().newsCategories)
    }
}
