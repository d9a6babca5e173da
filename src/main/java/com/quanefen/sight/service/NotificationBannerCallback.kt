/*
 * Loads an optional banner bitmap into a pending notification and then posts it. For the
 * "pu001_message_title" key with a non-empty "news_banner_url", below API 24 the bitmap, app icon,
 * title and body go into a custom RemoteViews layout; on newer versions they go into a
 * BigPictureStyle. The title is read from a shared Ref at call time, so the caller may change it
 * until the callback runs. Implementing Function1 lets the class be passed wherever a (Bitmap?) ->
 * Unit is expected.
 */
package com.quanefen.sight.service

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.RemoteViews
import androidx.core.graphics.drawable.IconCompat
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.dispatch.BigPictureStyle
import app.dispatch.NotificationBuilder
import kotlin.jvm.internal.Ref

class NotificationBannerCallback(
    private val titleKey: String,
    private val data: Map<String, String>,
    private val title: Ref.ObjectRef<String>,
    private val builder: NotificationBuilder,
    private val service: SightFirebaseMessagingService,
    private val tag: String
) : Function1<Bitmap?, kotlin.Unit> {
    /**
     * The bitmap may be null; the layout then gets a null image, and the style gets no big
     * picture.
     */
    override fun invoke(it: Bitmap?) {
        if (titleKey == "pu001_message_title") {
            val bannerUrl = data["news_banner_url"]
            if (!bannerUrl.isNullOrEmpty()) {
                if (Build.VERSION.SDK_INT < 24) {
                    // API 24未満はカスタムレイアウトでバナー画像を表示する
                    val contentView = RemoteViews(SightFirebaseMessagingService.getContext().packageName, R.layout.notification_big_picture).apply {
                        val iconBitmap = BitmapFactory.decodeResource(service.resources, R.mipmap.ic)
                        setImageViewBitmap(R.id.img_icon, iconBitmap)
                        setTextViewText(R.id.txt_title, title.element)
                        // A missing body shows as empty text.
                        setTextViewText(R.id.txt_summary, data["body"] ?: "")
                        setImageViewBitmap(R.id.img_banner, it)
                    }
                    builder.customBigContentView = contentView
                } else {
                    val bigPictureStyle = BigPictureStyle().apply {
                        bigPicture = it?.let { bitmap -> IconCompat.createWithBitmap(bitmap) }
                        bigContentTitle = NotificationBuilder.fromHtmlOrText(this@NotificationBannerCallback.title.element)
                        summaryText = NotificationBuilder.fromHtmlOrText(data["body"])
                        isBigLargeIcon = true
                    }
                    builder.setStyle(bigPictureStyle)
                }
            }
        }
        // Reached for every key and banner value, so the notification is always posted, with or
        // without the banner.
        val notificationManager = SightFirebaseMessagingService.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is fixed at 1, so notifications are told apart by tag, and posting again with the
        // same tag replaces the one shown.
        notificationManager.notify(tag, 1, builder.build())
    }
}
