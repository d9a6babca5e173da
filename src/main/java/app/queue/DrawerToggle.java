/*
 * Listens to a DrawerLayout and drives a DrawerArrowDrawable from the drawer's position, so the
 * indicator morphs between the menu icon at 0 and the arrow at 1. The constructor takes
 * AppCompat's drawer toggle delegate when the activity is an AppCompatActivity and wraps it in
 * Delegate; with any other activity the wrapper's calls do nothing and navigation is reported as
 * not visible. The slide, open and close callbacks all go through setPosition, which sets the
 * drawable's mirroring and progress.
 */
package app.queue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Ties a DrawerLayout to the action bar's drawer indicator: the arrow follows the drawer's
 * position and the indicator's description tells whether the drawer is open. Screens override the
 * drawer callbacks.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {

    /** What the toggle needs from the screen's action bar. */
    public interface Delegate {
        void setUpIndicator(Drawable drawable, int contentDescriptionRes);

        void setDescription(int contentDescriptionRes);

        boolean isNavigationVisible();
    }

    public final DrawerLayout drawerLayout;
    public final Delegate delegate;
    public final DrawerArrowDrawable indicatorDrawable;
    public boolean indicatorEnabled;
    public boolean slideAnimationEnabled = true;
    public boolean warnedNavigationHidden;
    public int openDescriptionRes;
    public int closeDescriptionRes;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        // Null for an activity that is not an AppCompatActivity; every Delegate method below then
        // does nothing or returns false.
        ActionBarDrawerToggle.Delegate actionBarDelegate =
                activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getDrawerToggleDelegate() : null;
        this.delegate = new Delegate() {
            @Override
            public void setUpIndicator(Drawable drawable, int contentDescriptionRes) {
                if (actionBarDelegate != null) actionBarDelegate.setActionBarUpIndicator(drawable, contentDescriptionRes);
            }

            @Override
            public void setDescription(int contentDescriptionRes) {
                if (actionBarDelegate != null) actionBarDelegate.setActionBarDescription(contentDescriptionRes);
            }

            @Override
            public boolean isNavigationVisible() {
                return actionBarDelegate != null && actionBarDelegate.isNavigationVisible();
            }
        };
        // Uses the action bar's themed context when AppCompat supplied a delegate, otherwise the
        // activity itself.
        this.indicatorDrawable = new DrawerArrowDrawable(
                actionBarDelegate != null ? actionBarDelegate.getActionBarThemedContext() : activity);
    }

    /** 0 shows the menu icon, 1 the arrow. */
    public void setPosition(float position) {
        // Mirroring flips only at the two ends: opening draws 0 to 1 unmirrored and reaching 1
        // turns mirroring on, so closing from 1 down to 0 draws mirrored until 0 turns it off;
        // values in between keep whatever was last set.
        if (position == 1.0F) {
            indicatorDrawable.setVerticalMirror(true);
        } else if (position == 0.0F) {
            indicatorDrawable.setVerticalMirror(false);
        }
        indicatorDrawable.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Clamped to 0 to 1, so an overshoot such as 1.02 becomes exactly 1 and also sets the
        // mirroring.
        setPosition(Math.min(1.0F, Math.max(0.0F, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1.0F);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0.0F);
    }

    /**
     * State changes need no indicator update, since the position already comes from the slide,
     * open and close callbacks.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
