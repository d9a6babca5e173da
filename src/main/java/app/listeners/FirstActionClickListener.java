/*
 * Closes the held activity through finishWithTransition on every click. The clicked view is
 * ignored.
 */
package app.listeners;

import android.view.View;

import com.quanefen.sight.view.SightBaseActivity;

public final class FirstActionClickListener implements View.OnClickListener {

    /**
     * Kept for the listener's lifetime.
     */
    public final SightBaseActivity activity;

    public FirstActionClickListener(SightBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithTransition();
    }
}
