/*
 * Static wrappers for two platform calls: building a DelegateLastClassLoader, which searches its
 * own dex path before the parent loader, and letting the alarm activity show over the lock screen.
 */
package app.listeners;

import com.quanefen.sight.view.EorzeaAlarmNotificationActivity;

import dalvik.system.DelegateLastClassLoader;

// Static wrappers around API 27 platform calls.
public final class AlarmWindowHelper {

    public static DelegateLastClassLoader createDelegateLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void enableShowWhenLocked(EorzeaAlarmNotificationActivity activity) {
        activity.setShowWhenLocked(true);
    }
}
