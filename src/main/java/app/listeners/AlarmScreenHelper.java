package app.listeners;

import com.quanefen.sight.view.EorzeaAlarmNotificationActivity;

// Static wrapper around an API 27 platform call.
public final class AlarmScreenHelper {

    public static void enableTurnScreenOn(EorzeaAlarmNotificationActivity activity) {
        // Turns the display on when the alarm activity is shown.
        activity.setTurnScreenOn(true);
    }

    public static void doNothing() {
    }
}
