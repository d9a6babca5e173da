/*
 * Touch handler that keeps parent views from intercepting gestures on the txt_input view until the
 * touch ends.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class InputTouchListener implements View.OnTouchListener {
    public InputTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.txt_input) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // release the parent again once the finger is lifted
            if ((motionEvent.getAction() & 255) == 1) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Both paths return false, so the view still handles the event.
            return false;
        }
        return false;
    }
}
