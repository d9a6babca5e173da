package app.dispatch;

import android.app.Notification;

/**
 * What a style sees of the platform builder while a notification is built.
 */
public final class BuilderContext {
    public final Notification.Builder builder;
    public final NotificationBuilder source;

    public BuilderContext(Notification.Builder builder, NotificationBuilder source) {
        this.builder = builder;
        this.source = source;
    }
}
