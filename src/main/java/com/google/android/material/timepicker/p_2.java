/*
 * Handles double taps for the time picker view.
 */
package com.google.android.material.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class p_2 extends GestureDetector.SimpleOnGestureListener {
    public final TimePickerView a;

    public p_2(TimePickerView timePickerView) {
        this.a = timePickerView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        TimePickerView.b_2 listener = this.a.G;
        if (listener == null) {
            // Returning false leaves the tap unconsumed. With a listener, the code sets its C to
            // 1, calls f with its A, calls q.b() and consumes the event.
            return false;
        }
        e_2 controller = (e_2) listener;
        controller.C = 1;
        controller.f(controller.A);
        controller.q.b();
        return true;
    }
}
