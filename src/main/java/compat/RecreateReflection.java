package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective handles into the activity thread, used to recreate an activity on old platform
 * versions where a plain recreate leaves the old instance unstopped. Every handle is null when the
 * platform does not have it.
 */
public final class RecreateReflection {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static final Class<?> activityThreadClass = findActivityThreadClass();
    public static final Field mainThreadField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    public static final Method primaryStopMethod = findStopMethod(true);
    public static final Method fallbackStopMethod = findStopMethod(false);
    public static final Method relaunchMethod = findRelaunchMethod();

    private RecreateReflection() {
    }

    private static Class<?> findActivityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    /** The stop method with the reason argument (three parameters) or without it (two). */
    private static Method findStopMethod(boolean withReason) {
        if (activityThreadClass == null) return null;
        try {
            Method method = withReason
                    ? activityThreadClass.getDeclaredMethod("performStopActivity",
                            android.os.IBinder.class, boolean.class, String.class)
                    : activityThreadClass.getDeclaredMethod("performStopActivity",
                            android.os.IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findRelaunchMethod() {
        if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) return null;
        if (activityThreadClass == null) return null;
        try {
            Method method = activityThreadClass.getDeclaredMethod("requestRelaunchActivity",
                    android.os.IBinder.class, java.util.List.class, java.util.List.class, int.class,
                    boolean.class, android.content.res.Configuration.class,
                    android.content.res.Configuration.class, boolean.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Posts a stop for the old activity instance when it is paused after being destroyed without
     * ever having been stopped. Returns whether the stop was queued.
     */
    static boolean queueStopIfNeeded(Object recreatingToken, int recordedHashCode, Activity activity) {
        try {
            final Object token = tokenField.get(activity);
            if (token != recreatingToken || activity.hashCode() != recordedHashCode) {
                return false;
            }
            final Object activityThread = mainThreadField.get(activity);
            mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (primaryStopMethod != null) {
                        primaryStopMethod.invoke(activityThread, token, false, "AppCompat recreation");
                    } else {
                        fallbackStopMethod.invoke(activityThread, token, false);
                    }
                } catch (RuntimeException e) {
                    // Only the platform's own "Unable to stop" failure is passed on; others are ignored.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable ignored) {
                }
            });
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Watches the activity being recreated, so its old instance is stopped if the platform skips it. */
    public static final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
        /** Set once the relaunch has been requested (see PostTokenRunnable). */
        public Object currentlyRecreatingToken;
        private Activity activity;
        private final int recordedHashCode;
        private boolean started;
        private boolean destroyed;
        private boolean stopQueued;

        public LifecycleCheckCallbacks(Activity activity) {
            this.activity = activity;
            this.recordedHashCode = activity.hashCode();
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
            if (activity == a) started = true;
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (destroyed && !stopQueued && !started
                    && queueStopIfNeeded(currentlyRecreatingToken, recordedHashCode, a)) {
                stopQueued = true;
                currentlyRecreatingToken = null;
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (activity == a) {
                activity = null;
                destroyed = true;
            }
        }
    }
}
