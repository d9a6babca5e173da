/*
 * Passes touch events to a gesture detector only while the touched view is checked.
 */
package com.google.android.material.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

public final class q_2 implements View.OnTouchListener {
    public final GestureDetector a;

    public q_2(GestureDetector gestureDetector) {
        this.a = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The view must implement Checkable or this cast throws. An unchecked view returns false,
        // so the event is not consumed.
        if (((Checkable) view).isChecked()) {
            return this.a.onTouchEvent(motionEvent);
        }
        return false;
    }
}
