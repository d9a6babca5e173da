/*
 * Holds a notification's parts as public fields, filled through fluent setters or directly, and
 * turns them into a platform Notification in build. Fields of the Notification itself (icon,
 * sound, flags, defaults, delete intent) are staged on the notification member. build copies them
 * into a Notification.Builder for channelId, lets the attached style apply its template and compat
 * extras, and then puts the staged flags and priority on the result. setStyle binds the style to
 * this builder so the style can read it while building.
 */
package app.dispatch;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;

/**
 * Collects a notification's parts and builds it on a channel through the platform builder.
 */
public final class NotificationBuilder {
    /** Longest text kept for a title, a text or a line; longer ones are cut. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** The notification's own fields (icon, sound, flags, defaults) are written here and copied on build. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public int color = Notification.COLOR_DEFAULT;
    public String group;
    public boolean onlyAlertOnce;
    public int priority;
    /** The importance the notification is meant to have; from Android 8 its channel's importance applies. */
    public int importance;
    public RemoteViews customBigContentView;
    public NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The timestamp is taken when the builder is created, not when build runs, and build
        // passes it on through setWhen.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
    }

    /** Cuts a text to the length a notification keeps. */
    public static CharSequence limitCharSequenceLength(CharSequence cs) {
        // Example: a 6000-character text keeps its first 5120 characters, and null or shorter
        // texts come back unchanged.
        if (cs != null && cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }

    /** One line of an inbox style. */
    public static CharSequence createLine(CharSequence line) {
        return limitCharSequenceLength(line);
    }

    /** Reads the text as HTML when it holds markup, else keeps it as it is. */
    public static CharSequence fromHtmlOrText(CharSequence text) {
        if (text == null) {
            return null;
        }
        String s = text.toString();
        // Markup is assumed when a '<' occurs and the first '>' comes after the first '<'. So "a >
        // b < c" stays plain, because its first '>' comes before its '<'. The parsed HTML is cut
        // to the same length.
        if (s.indexOf('<') >= 0 && s.indexOf('>') > s.indexOf('<')) {
            return limitCharSequenceLength(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY));
        }
        return limitCharSequenceLength(text);
    }

    public NotificationBuilder setTitle(CharSequence title) {
        contentTitle = limitCharSequenceLength(title);
        return this;
    }

    public NotificationBuilder setText(CharSequence text) {
        contentText = limitCharSequenceLength(text);
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    public NotificationBuilder setStyle(NotificationStyle style) {
        // Setting the same style again is skipped, and only a non-null new style is given this
        // builder through setBuilder.
        if (this.style != style) {
            this.style = style;
            if (style != null) {
                style.setBuilder(this);
            }
        }
        return this;
    }

    public NotificationBuilder setFlag(int mask, boolean value) {
        // Sets or clears the mask bits in the staged flags. build reads FLAG_AUTO_CANCEL and
        // FLAG_ONGOING_EVENT from them for setAutoCancel and setOngoing.
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        notification.sound = sound;
        // Setting a sound also resets the stream type and attaches notification-usage audio
        // attributes, which build passes along with the sound.
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        notification.defaults = defaults;
        // Asking for default lights also sets FLAG_SHOW_LIGHTS in the staged flags.
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }

    public Notification build() {
        Notification.Builder b = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setLargeIcon(largeIcon)
                .setColor(color)
                .setGroup(group)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setDefaults(notification.defaults);
        if (notification.sound != null) {
            b.setSound(notification.sound, notification.audioAttributes);
        }
        if (customBigContentView != null) {
            b.setCustomBigContentView(customBigContentView);
        }
        // Priority is kept for the compat extras; the channel decides from Android 8.
        Bundle extras = new Bundle();
        if (style != null) {
            // The style runs after the base fields are set on the same platform builder. Its
            // compat extras go into the bundle that is added next.
            style.populateBuilder(new BuilderContext(b, this));
            style.addCompatExtras(extras);
        }
        b.addExtras(extras);
        Notification n = b.build();
        // The staged flags are ORed onto the built notification, so staged bits beyond auto-cancel
        // and ongoing, such as FLAG_SHOW_LIGHTS from setDefaults, also reach the result.
        n.flags |= notification.flags;
        n.priority = priority;
        if (customBigContentView != null) {
            // The custom big view is also placed on the result's bigContentView field, in addition
            // to the builder call above.
            n.bigContentView = customBigContentView;
        }
        return n;
    }
}
