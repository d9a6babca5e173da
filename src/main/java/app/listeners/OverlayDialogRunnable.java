/*
 * Shows a loading overlay dialog on the activity and stores it in activity.progressDialog, so at
 * most one overlay is open at a time. The cancelable flag only picks between the base and
 * transparent overlay styles. The dialog is made non-cancelable on both paths. Any progress other
 * than -1 is applied to the overlay's LoadingIcon before the dialog is shown.
 */
package app.listeners;

import android.app.Dialog;

import com.quanefen.sight.common.ui.app.LoadingIcon;
import com.quanefen.sight.view.SightBaseActivity;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class OverlayDialogRunnable implements Runnable {

    public final SightBaseActivity activity;
    public final boolean cancelable;
    public final int progress;

    public OverlayDialogRunnable(SightBaseActivity activity, boolean cancelable, int progress) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.progress = progress;
    }

    @Override
    public void run() {
        // An overlay is already stored, so this run leaves it as it is. Whoever dismisses it must
        // clear this field, or later runs show nothing.
        if (activity.progressDialog != null) {
            return;
        }

        // Style picked by the flag.
        int style;
        if (cancelable) {
            style = R.style.App_Overlay_Base;
        } else {
            style = R.style.App_Overlay_Transparent;
        }

        // The dialog is stored before show, so a run that follows sees it and returns early.
        activity.progressDialog = new Dialog(activity, style);
        activity.progressDialog.setContentView(R.layout.activity_overlay);

        // progress == -1 leaves the overlay icon untouched.
        if (progress == -1) {
            activity.progressDialog
                    .setCancelable(false);
            activity.progressDialog.show();
            return;
        }

        // findViewById can find the icon only because setContentView has already run.
        LoadingIcon icon = activity.progressDialog.findViewById(R.id.icon_overlay);
        // For example, progress 3 is passed as 3, together with true, to setAnimationState.
        icon.setAnimationState(progress, true);
      activity.progressDialog
                .setCancelable(false);
        activity.progressDialog.show();
    }
}
