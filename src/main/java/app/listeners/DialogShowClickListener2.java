/*
 * Shows a caller-built AlertDialog when a view is clicked. Every kind falls through the switch and
 * reaches the same show() call, so the kind never changes what the user sees.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.quanefen.sight.view.MarketSalesNotificationSettingActivity;
import com.quanefen.sight.view.SettingsActivity;

public final class DialogShowClickListener2 implements View.OnClickListener {

    /**
     * Built by the caller and shown again on each click. This listener never dismisses it or
     * builds a new one.
     */
    public final AlertDialog dialog;
    public final int kind; // 0 = MarketSales, otherwise Settings

    public DialogShowClickListener2(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                int defaultIndex = MarketSalesNotificationSettingActivity.defaultIndex;
                break;
            default:
                int defaultIntValue = SettingsActivity.DEFAULT_INT_VALUE;
                break;
        }
        dialog.show();
    }
}
