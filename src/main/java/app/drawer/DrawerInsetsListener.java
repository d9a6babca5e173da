/*
 * Window-insets listener for a DrawerLayout. It stores the latest insets on the layout and turns
 * status-bar background drawing on only when there is a top inset. It returns the insets with
 * their system window part consumed.
 */
package app.drawer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(final View view, final WindowInsets insets) {
        // Remember the insets and whether the status bar background should be drawn.
        final DrawerLayout drawerLayout = (DrawerLayout) view;
        // The cast means this listener works only on a DrawerLayout; any other view throws
        // ClassCastException.
        final int topInset = insets.getSystemWindowInsetTop();
        final boolean hasTopInset = topInset > 0;
        drawerLayout.mLastInsets = insets;
        drawerLayout.mDrawStatusBarBackground = hasTopInset;
        if (hasTopInset) {
            // Drawing must be enabled to paint the status-bar background. Without a top inset,
            // drawing is needed only when a background drawable exists.
            drawerLayout.setWillNotDraw(false);
            // Layout is requested in both branches so the new insets take effect.
            drawerLayout.requestLayout();
        } else {
            final Drawable background = drawerLayout.getBackground();
            drawerLayout.setWillNotDraw(background == null);
            drawerLayout.requestLayout();
        }

        return insets.consumeSystemWindowInsets();
    }
}
