/*
 * Calls onLoadFinished on the held activity for every click. The clicked view is not used.
 */
package app.listeners;

import android.view.View;

import com.quanefen.sight.view.SightBaseActivity;

public final class SecondActionClickListener implements View.OnClickListener {

    public final SightBaseActivity activity;

    public SecondActionClickListener(SightBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onLoadFinished();
    }
}
