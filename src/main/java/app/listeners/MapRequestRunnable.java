/*
 * Captures an activity, a name, a parameter map and a ScheduleListener. On run it passes all four
 * unchanged to ErrorDialogHelper.showTaggedErrorDialog. This lets the call be queued and executed
 * later.
 */
package app.listeners;

import address.book.ErrorDialogHelper;
import address.book.ScheduleListener;
import com.quanefen.sight.view.SightBaseActivity;

import java.util.HashMap;
import java.util.Map;

public final class MapRequestRunnable implements Runnable {

    public final SightBaseActivity activity;
    public final String name;
    /**
     * Holds the caller's HashMap reference itself, so changes the caller makes before run executes
     * are seen by the call.
     */
    public final Map params;
    public final ScheduleListener callback;

    public MapRequestRunnable(SightBaseActivity activity, String name, HashMap params, ScheduleListener callback) {
        this.activity = activity;
        this.name = name;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        ErrorDialogHelper.showTaggedErrorDialog(activity, name, params, callback);
    }
}
