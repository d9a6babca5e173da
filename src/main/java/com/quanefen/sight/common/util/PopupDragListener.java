/*
 * Touch listener that shows a popup at the finger's press point and hides it shortly after
 * release. Pressing cancels any pending dismissal and shows the popup at the raw touch coordinates
 * minus an offset chosen by the alignment fields. Releasing schedules a dismiss after
 * DISMISS_DELAY_MS on a handler bound to the main thread. That handler is private to the instance,
 * so clearing its queue touches only this listener's own dismissal.
 */
package com.quanefen.sight.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupDragListener implements View.OnTouchListener {
    /**
     * Alignments are fixed here, horizontal at 0 and vertical at 2, and the dismiss delay at 2000
     * ms; only the offsets, popup and anchor come from the caller.
     */
    public PopupDragListener(int dx, int dy, PopupWindow window, View view) {
        xOffset = dx;
        horizontalAlign = 0;
        yOffset = dy;
        verticalAlign = 2;
        popup = window;
        anchorView = view;
        DISMISS_DELAY_MS = 2000;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                handler.removeCallbacksAndMessages(null);
                // Alignment 0 shifts by half the offset, 2 by the full offset, others not at all
                int x_cord = (int)event.getRawX();
                int x_modifier = xOffset;
                switch (horizontalAlign) {
                    case 2:
                        x_cord -= x_modifier;
                        break;
                    case 0:
                        // Example: rawX 500 with xOffset 200 gives 400. Integer division drops the
                        // remainder, so an xOffset of 201 also subtracts only 100.
                        x_cord -= (x_modifier / 2);
                        break;
                }

                int y_cord = (int)event.getRawY();
                int y_modifier = yOffset;
                switch (verticalAlign) {
                    case 2:
                        // Example: rawY 800 with yOffset 100 places the popup at y 700.
                        y_cord -= y_modifier;
                        break;
                    case 0:
                        y_cord -= (y_modifier / 2);
                        break;
                }

                popup.showAtLocation(anchorView, 0, x_cord, y_cord);
            }
            break;

            case MotionEvent.ACTION_UP: {
                handler.removeCallbacksAndMessages(null);
                // Each release replaces any pending dismiss, so only the latest release counts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popup.dismiss();
                    }
                }, DISMISS_DELAY_MS);
            }
            break;
        }

        // Returning true for every action, moves included, claims the whole gesture, so the later
        // UP event is delivered to this listener.
        return true;
    }

    public final int horizontalAlign;
    public final int xOffset;
    public final int verticalAlign;
    public final int yOffset;
    public final PopupWindow popup;
    public final View anchorView;
    public final int DISMISS_DELAY_MS;
    private final Handler handler = new Handler(Looper.getMainLooper());
}
