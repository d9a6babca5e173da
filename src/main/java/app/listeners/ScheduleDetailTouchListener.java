/*
 * Consumes touch move events on the view it is attached to, so that view's own touch handling
 * never sees drags. Down, up and other actions pass through.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.quanefen.sight.view.ScheduleDetailActivity;

public final class ScheduleDetailTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int initialCode = ScheduleDetailActivity.initialCode;
        int actionMasked = motionEvent.getActionMasked();
        // 2 is MotionEvent.ACTION_MOVE.
        if (actionMasked == 2) {
            return true;
        }
        return false;
    }
}
