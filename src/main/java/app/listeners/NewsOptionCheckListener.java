/*
 * Forwards a check change to NewsNotificationSettingActivity.toggleSetting with an index chosen by
 * kind. Kind 0 sends 2 and any other value sends 5. The new isChecked state is not passed on, so
 * only the index reaches the activity.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.quanefen.sight.view.NewsNotificationSettingActivity;

public final class NewsOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final NewsNotificationSettingActivity activity;
    public final int kind;   // 0 = toggle 2, otherwise toggle 5

    public NewsOptionCheckListener(NewsNotificationSettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0:
                int defaultOption = NewsNotificationSettingActivity.defaultOption;
                // Runs on every change event, including one caused by setChecked in code, so each
                // event yields exactly one toggle call.
                activity.toggleSetting(2);
                break;
            default:
                defaultOption = NewsNotificationSettingActivity.defaultOption;
                activity.toggleSetting(5);
                break;
        }
    }
}
