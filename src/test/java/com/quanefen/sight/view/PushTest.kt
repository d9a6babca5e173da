package com.quanefen.sight.view

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.service.SightFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** W6: the renewed token that the messaging service registers, and a pushed article's banner (the news area tests the pushed news stack). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val device = DeviceRule()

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
}
