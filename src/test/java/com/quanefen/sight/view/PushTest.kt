package com.quanefen.sight.view

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.quanefen.sight.view.ScheduleSteps.row
import com.quanefen.sight.view.ScheduleSteps.schedule
import com.quanefen.sight.view.ScheduleSteps.scheduleList
import com.quanefen.sight.view.VentureSteps.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The renewed token that the messaging service registers, a pushed article's banner (the news
 * area tests the pushed news stack), and the other pushes (schedule, chat, market sales, venture
 * done), whose notifications open the app's start with the push's data.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun renewedTokenIsRegisteredAndPushedNewsShowsItsBanner() {
        device.home()
        val service = Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get()
        // A renewed token is registered with the server.
        service.onNewToken("renewed-token")
        repeat(100) { if ("renewed-token" !in device.server.state().fcmTokens) StartRunner.idle() }
        assertTrue("renewed-token" in device.server.state().fcmTokens)

        // A news push with a banner: the notification shows it as a big picture and opens the article.
        val article = device.server.baseUrl() + "lodestone/news/detail/n-0001"
        service.onMessageReceived(RemoteMessage.Builder("sight@fcm.googleapis.com").setMessageId("news-1").setData(mapOf(
            "title_loc_key" to "pu001_message_title", "title" to "Patch notes", "body" to "New topics", "url" to article, "category" to "1",
            "news_banner_url" to device.server.baseUrl() + "app-resources/home/android/2x/night_sky.png")).build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        repeat(100) { if (manager.activeNotifications.isEmpty()) StartRunner.idle() }
        val notification = manager.activeNotifications.single { it.tag == "news-1" }.notification
        assertEquals("New topics", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
        assertEquals(article, shadowOf(notification.contentIntent).savedIntent.getStringExtra("URL"))
    }

    @Test
    fun schedulePushRefreshesTheOpenListAndItsTapOpensTheAppsStart() {
        val list = device.scheduleList()
        // A member moved a schedule; the server tells the members' devices.
        device.schedule("sch-0002").title = "Crafting Night"
        val data = mapOf("body_loc_key" to "pu023_message_body", "title" to "Schedule", "body" to "A schedule was changed.")
        val service = Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sight@fcm.googleapis.com").setMessageId("schedule-1").setData(data).build())
        // The open list reloads from the server.
        waitFor { row(list, "Crafting Night") != null }
        assertTrue(row(list, "Crafting Night") != null)

        val app = RuntimeEnvironment.getApplication()
        val notification = app.getSystemService(NotificationManager::class.java).activeNotifications.single { it.tag == "schedule-1" }.notification
        assertEquals("A schedule was changed.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Its tap opens the app's start, which is handed the push's data.
        while (shadowOf(app).nextStartedActivity != null) continue
        notification.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertEquals("pu023_message_body", opened.getStringExtra("body_loc_key"))
    }
}
