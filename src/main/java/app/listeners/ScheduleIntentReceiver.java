/*
 * Receives a result intent and hands it, together with the held ScheduleSettingsActivity, to the
 * static handleActivityResult. The intent is passed through unchanged. The class also declares
 * ScheduleDatePicker.DatePickerHost without adding methods for it.
 */
package app.listeners;

import android.content.Intent;

import app.ui2.ScheduleDatePicker;
import com.quanefen.sight.view.ScheduleSettingsActivity;
import com.quanefen.sight.view.SightBaseActivity;

public final class ScheduleIntentReceiver implements SightBaseActivity.ResultCallback,
        ScheduleDatePicker.DatePickerHost {

    public final ScheduleSettingsActivity activity;

    public ScheduleIntentReceiver(ScheduleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        ScheduleSettingsActivity.handleActivityResult(activity, data);
    }
}
