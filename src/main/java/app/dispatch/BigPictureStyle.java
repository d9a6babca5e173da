/*
 * Big picture template. NotificationBuilder.build calls populateBuilder with its platform builder,
 * and this wraps that builder in a platform BigPictureStyle that carries the title, the picture,
 * the large icon choice and the summary.
 */
package app.dispatch;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

/**
 * Big picture template: the picture, and with isBigLargeIcon the expanded view drops the large icon.
 */
public final class BigPictureStyle extends NotificationStyle {
    public IconCompat bigPicture;
    public boolean isBigLargeIcon = false;

    public void setBigContentTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getBigContentTitle() {
        return title;
    }

    @Override
    public void populateBuilder(BuilderContext context) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(context.builder).setBigContentTitle(title);
        Context ctx = context.source != null ? context.source.context : null;
        // From API 31 any icon type is converted through toIcon with the source builder's context.
        // Before that, only bitmap icons are set, and other icon types show no picture.
        if (bigPicture != null) {
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                style.bigPicture(bigPicture.toIcon(ctx));
            } else if (bigPicture.getType() == IconCompat.TYPE_BITMAP) {
                style.bigPicture(bigPicture.getBitmap());
            }
        }
        if (isBigLargeIcon) {
            // Passing null as the big large icon hides the large icon in the expanded view.
            style.bigLargeIcon((Icon) null);
        }
        // Callers set the summaryText field directly, so a non-null text counts as set.
        if (hasSummary || summaryText != null) {
            style.setSummaryText(summaryText);
        }
    }

    @Override
    public String getTemplateClassName() {
        return "androidx.core.app.NotificationCompat$BigPictureStyle";
    }
}
