/*
 * Shows short text toasts, either from a literal string or from a formatted resource template. The
 * formatted variant uses the currently tracked activity as context when one is set and otherwise
 * falls back to the application context. The other methods always use the application context.
 */
package com.quanefen.sight.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quanefen.sight.SightApplication;

import java.util.List;

public final class ToastUtil {
    public static void showBottomToast(int yOffset, String msg) {
        Toast toastMessage = Toast.makeText(
                SightApplication.instance.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // yOffset lifts the toast above the bottom edge of the screen.
        toastMessage.setGravity(Gravity.BOTTOM, 0, yOffset);
        toastMessage.show();
    }

    /**
     * duration goes straight to Toast, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG; args
     * fill the template named by formatId.
     */
    public static void showFormattedToast(String formatId, int duration, List args) {
        SightApplication application = SightApplication.instance;
        Context ctx = application.activityTracker.currentActivity;
        if (ctx != null) {
            Toast.makeText(SightApplication.instance.activityTracker.currentActivity,
                    ResourceUtil.formatString(ctx, formatId, args), duration).show();
        } else {
            ctx = application.getApplicationContext();
            Toast.makeText(ctx,
                    ResourceUtil.formatString(ctx, formatId, args), duration).show();
        }
    }

    /** Same as {@link #showToast}. */
    public static void show(int duration, String msg) {
        showToast(duration, msg);
    }

    public static void showToast(int duration, String msg) {
        Toast.makeText(SightApplication.instance.getApplicationContext(), msg, duration).show();
    }
}
