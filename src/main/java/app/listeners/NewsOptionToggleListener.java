/*
 * Forwards a check change to NewsNotificationSettingActivity.toggleSetting with an index chosen by
 * kind. Kind 0 sends 1 and any other value sends 4. The checked argument is not passed on, so the
 * activity gets only the index.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.quanefen.sight.view.NewsNotificationSettingActivity;

public final class NewsOptionToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final NewsNotificationSettingActivity activity;
    public final int kind;   // 0 = toggle 1, otherwise toggle 4

    public NewsOptionToggleListener(NewsNotificationSettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (kind) {
            case 0:
                int defaultOption = NewsNotificationSettingActivity.defaultOption;
                // Called once for every change event, whether the user tapped the button or code
                // set its state.
                activity.toggleSetting(1);
                break;
            default:
                defaultOption = NewsNotificationSettingActivity.defaultOption;
                activity.toggleSetting(4);
                break;
        }
    }
}
