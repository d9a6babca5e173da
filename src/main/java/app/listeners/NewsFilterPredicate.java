/*
 * Matches a SettingsDialogAdapter.Option against the activity's current setting. It returns true
 * when the option's key equals the string in activity.settings.value. Both kinds give the same
 * result. The setting is read on each call, so the predicate follows later changes to it.
 */
package app.listeners;

import app.adapter.SettingsDialogAdapter;
import app.functions.ResultPredicate;
import com.quanefen.sight.view.NewsNotificationSettingActivity;

public final class NewsFilterPredicate implements ResultPredicate {

    public final NewsNotificationSettingActivity activity;
    public final int kind;

    public NewsFilterPredicate(NewsNotificationSettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean matches(Object obj) {
        SettingsDialogAdapter.Option option;
        switch (kind) {
            case 0:
                // Throws ClassCastException when obj is not an Option.
                option = (SettingsDialogAdapter.Option) obj;
                int defaultOption = NewsNotificationSettingActivity.defaultOption;
                break;
            default:
                option = (SettingsDialogAdapter.Option) obj;
                defaultOption = NewsNotificationSettingActivity.defaultOption;
                break;
        }
        // Returns false when the setting value is null. A null option key throws
        // NullPointerException, and a non-String value throws ClassCastException.
        return option.key.equals((String) activity.settings.value);
    }
}
