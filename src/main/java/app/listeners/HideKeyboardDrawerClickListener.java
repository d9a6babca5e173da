/*
 * On click, hides the soft keyboard and drops focus from the focused view. Then, only when the
 * activity's drawerSwipeEnabled flag is set, it toggles the end-side drawer of the activity's
 * DrawerLayout with animation. The keyboard step runs even when the drawer step is skipped.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import com.quanefen.sight.view.SightBaseActivity;

public final class HideKeyboardDrawerClickListener implements View.OnClickListener {

    public final SightBaseActivity activity;

    public HideKeyboardDrawerClickListener(SightBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        if (imm != null) {
            View focus = activity.getCurrentFocus();
            // With no focused view there is no window token to hide the keyboard from, so this
            // step is skipped.
            if (focus != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                activity.getCurrentFocus().clearFocus();
            }
        }

        // This check comes after the keyboard step, so a disabled drawer still gets the keyboard
        // hidden.
        if (!activity.drawerSwipeEnabled) {
            return;
        }

        // False when there is no end drawer.
        boolean drawerOpen = activity.drawerLayout.isDrawerOpen(8388613); // GravityCompat.END
        // An open drawer is closed and a closed one is opened, so two clicks restore the starting
        // state.
        if (drawerOpen) {
            activity.drawerLayout.closeDrawer(8388613, true);
        } else {
            activity.drawerLayout.openDrawer(8388613, true);
        }
    }
}
