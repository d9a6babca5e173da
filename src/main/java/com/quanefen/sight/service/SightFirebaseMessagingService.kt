/*
 * Turns each incoming push into a notification. The title and body come from the payload text or
 * from localized string keys with JSON arguments, and a channel is picked and created on demand. A
 * news push is stored and opens its article, and any other push opens the app. An open
 * ScheduleListActivity or ScheduleDetailActivity gets the payload first. The built notification
 * goes, with the title, to NotificationBannerCallback, either at once or after a banner image has
 * loaded. AnalyticsTracker and the companion handle channel setup.
 */
package com.quanefen.sight.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import address.book.ImageUtil
import app.api.requests.LoginProvider
import app.db.tasks.NewsNotificationRepository
import app.dispatch.NotificationBuilder
import app.model.NewsNotification
import app.schedule.FcmTokenSaver
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ContextColors
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.NewArrivalNewsArticleActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import kotlin.jvm.internal.Ref
import org.json.JSONArray

/**
 * Receives the app's push messages: shows each as a notification (with the news banner when one
 * is sent), lets an open schedule screen react to it, and registers a renewed token with the
 * server.
 */
class SightFirebaseMessagingService : FirebaseMessagingService() {

    /** A new token is sent to the server only once the app is logged in. */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // A missing or empty app_token returns before any server call, so a token renewed before
        // login is not registered here.
        if (SettingUtil.decryptString("app_token").isNullOrEmpty()) return
        LoginProvider.getInstance().registerFcmToken(token, FcmTokenSaver(token), null, null, true)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val data = message.data
        val titleKey = data["title_loc_key"] ?: ""
        val bodyKey = data["body_loc_key"] ?: ""

        val title = Ref.ObjectRef<String>()
        // Order of choice: a plain "title" field wins. Otherwise the title is localized from
        // title_loc_key and its arguments. If that formats to nothing, the app's full name is
        // used.
        title.element = data["title"]
            ?: ResourceUtil.formatString(this, titleKey, locArgs(data["title_loc_args"]))
                .ifEmpty { getString(R.string.LANG_appname_full) }
        // The body is chosen in the same order but has no fallback, so it can end up empty.
        val body = data["body"] ?: ResourceUtil.formatString(this, bodyKey, locArgs(data["body_loc_args"]))

        // An open schedule screen updates itself.
        when (val activity = SightApplication.instance.activityTracker?.currentActivity) {
            is ScheduleListActivity -> activity.showPushMessage(data)
            is ScheduleDetailActivity -> activity.onPushReceived(data.toMutableMap())
        }

        // Only ids listed in channelMap are accepted. A missing or unknown android_channel_id
        // falls back to the push channel.
        val channelId = data["android_channel_id"]?.takeIf { channelMap.containsKey(it) } ?: CHANNEL_PUSH
        // This must run before posting, because on Android 8 and later a notification on a channel
        // that does not exist is not shown.
        AnalyticsTracker.prepareChannel(channelId)

        // A news push (its article's url) joins the pushed news stack, and its notification opens the article.
        val newsUrl = data["url"]
        if (!newsUrl.isNullOrEmpty()) {
            // The stored entry holds the time of receipt, the category (possibly null), the url
            // and the resolved title, including the app-name fallback.
            NewsNotificationRepository.saveNewsNotification(NewsNotification(System.currentTimeMillis(), data["category"], newsUrl, 0L, title.element))
        }
        // Without a url, the app's launcher intent is used, or an empty Intent if the package has
        // none.
        val launch = if (!newsUrl.isNullOrEmpty()) Intent(this, NewArrivalNewsArticleActivity::class.java).putExtra("URL", newsUrl)
            else packageManager.getLaunchIntentForPackage(packageName) ?: Intent()
        launch.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        // Every payload pair is copied in as a string extra, so the opened screen sees the whole
        // push data.
        data.forEach { (k, v) -> launch.putExtra(k, v) }
        // Masking to the low 28 bits keeps the number positive as an Int. Because it changes with
        // each push, each notification gets its own PendingIntent rather than overwriting an
        // earlier one's extras.
        val requestCode = (System.currentTimeMillis() and 0xFFFFFFF).toInt()
        val pendingIntent = PendingIntent.getActivity(this, requestCode, launch, PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationBuilder(this, channelId)
        builder.notification.icon = R.mipmap.ic
        builder.color = ContextColors.getColor(this, R.color.colorPrimary)
        builder.setTitle(title.element)
        builder.setText(body)
        builder.contentIntent = pendingIntent
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)

        val tag = message.messageId ?: requestCode.toString()
        val callback = NotificationBannerCallback(titleKey, data, title, builder, this, tag)
        val bannerUrl = data["news_banner_url"]
        // Only a push with this title key and a banner URL waits for the image. Every other push
        // invokes the callback at once with no bitmap.
        if (titleKey == "pu001_message_title" && !bannerUrl.isNullOrEmpty()) {
            ImageUtil.loadBitmap(this, bannerUrl, false) { bitmap -> callback.invoke(bitmap) }
        } else {
            callback.invoke(null)
        }
    }

    /**
     * Parses a JSON array of format arguments. optString turns each element into a string, so
     * [3,"a"] gives ["3","a"]. Empty, missing or malformed input gives null.
     */
    private fun locArgs(json: String?): List<String>? {
        if (json.isNullOrEmpty()) return null
        return try {
            val array = JSONArray(json)
            List(array.length()) { array.optString(it) }
        } catch (e: Exception) {
            null
        }
    }

    /** Makes sure a channel exists before a notification is posted on it. */
    object AnalyticsTracker {
        @JvmStatic
        fun prepareChannel(channelId: String) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val context = getAppContext()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
            // An existing channel is left as it is, so its name and importance are set only when
            // it is first created.
            if (manager.getNotificationChannel(channelId) != null) return
            val nameKey = channelMap[channelId]
            // For an id outside channelMap the name key is null. When the formatted name is empty,
            // the id itself becomes the channel name.
            val name = ResourceUtil.formatString(context, nameKey, null).ifEmpty { channelId }
            manager.createNotificationChannel(
                NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    companion object {
        const val CHANNEL_PUSH = "010_push_notification"
        const val CHANNEL_SCHEDULE_ALARM = "020_schedule_alarm"
        const val CHANNEL_EORZEA_ALARM = "030_eorzea_alarm"

        /** Notification channels of the app: id to the string resource of its name. */
        @JvmStatic
        val channelMap: Map<String, String> = linkedMapOf(
            CHANNEL_PUSH to "notification_channel_push",
            CHANNEL_SCHEDULE_ALARM to "notification_channel_schedule_alarm",
            CHANNEL_EORZEA_ALARM to "notification_channel_eorzea_alarm"
        )

        /** Creates the app's notification channels and turns on token delivery. */
        @JvmStatic
        fun initialize() {
            channelMap.keys.forEach { AnalyticsTracker.prepareChannel(it) }
            try {
                FirebaseMessaging.getInstance().isAutoInitEnabled = true
            } catch (e: IllegalStateException) {
                // Firebase is not set up in this process.
            }
        }

        @JvmStatic
        fun getContext(): Context = SightApplication.instance.applicationContext

        /**
         * prepareChannel uses the application context rather than a service instance, so
         * AlarmReceiver and initialize can also call it.
         */
        @JvmStatic
        fun getAppContext(): Context = SightApplication.instance.applicationContext
    }
}
