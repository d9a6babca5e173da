/*
 * Exposes the raw resource id of the notification sound as a constant.
 */
package app.ui.util;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class NotificationSound
{
    public static final Integer soundResId;

    static {
        soundResId = R.raw.a02_se_notification_01;
    }

    public NotificationSound() {
        super();
    }
}
