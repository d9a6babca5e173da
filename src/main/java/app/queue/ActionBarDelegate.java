/*
 * Wraps the activity's support action bar so that screens get one object holding both the bar's
 * calls and a hidden flag they set themselves. Each ActionBar method overridden here forwards
 * unchanged to the wrapped bar, and the class keeps no bar state of its own besides hidden.
 * Screens set hidden and then call updateVisibility or applyVisibility, which shows or hides the
 * real bar from that flag. ActionBarActivity caches one instance and replaces it when super
 * returns a different bar, so the new instance starts with hidden false.
 */
package app.queue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;

/**
 * The action bar of an {@link ActionBarActivity}: the window's own support action bar, with the
 * hidden flag that screens set before they update its visibility, and the decor toolbar that takes
 * the custom title view.
 */
public class ActionBarDelegate extends ActionBar {

    /**
     * The bar every call is forwarded to; ActionBarActivity compares it by identity to decide
     * whether its cached delegate still matches the window's bar, which is why it is
     * package-visible.
     */
    final ActionBar actionBar;
    /**
     * Read only by updateVisibility; it defaults to false, so the bar is shown until a screen sets
     * it, and a replaced delegate starts from false again.
     */
    public boolean hidden;
    /**
     * Built once per delegate; as an inner-class instance it forwards to this delegate's wrapped
     * bar.
     */
    public final DecorToolbar decorToolbar = new DecorToolbar();

    /**
     * No null check is made here; ActionBarActivity only builds one after super returned a
     * non-null bar.
     */
    public ActionBarDelegate(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** The toolbar inside the action bar; a custom view set here becomes the toolbar's child. */
    public final class DecorToolbar {
        /**
         * Same effect as calling setCustomView on the delegate itself, since both forward to the
         * wrapped bar.
         */
        public void setCustomView(View view) {
            actionBar.setCustomView(view);
        }
    }

    /** Shows the bar unless it has been hidden. */
    public void updateVisibility(boolean fromSystem) {
        // Setting hidden alone changes nothing on screen; the bar follows the flag only when this
        // method runs.
        if (hidden) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    /**
     * A second entry point to the same update, with the same argument passed through.
     */
    public void applyVisibility(boolean fromSystem) {
        updateVisibility(fromSystem);
    }

    /**
     * From here on each override forwards to the wrapped bar with the same arguments and returns
     * its result, so these calls behave exactly as on the window's own bar.
     */
    @Override public void setCustomView(View view) { actionBar.setCustomView(view); }
    @Override public void setCustomView(View view, LayoutParams layoutParams) { actionBar.setCustomView(view, layoutParams); }
    @Override public void setCustomView(int resId) { actionBar.setCustomView(resId); }
    @Override public void setIcon(int resId) { actionBar.setIcon(resId); }
    @Override public void setIcon(Drawable icon) { actionBar.setIcon(icon); }
    @Override public void setLogo(int resId) { actionBar.setLogo(resId); }
    @Override public void setLogo(Drawable logo) { actionBar.setLogo(logo); }
    @Override public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) { actionBar.setListNavigationCallbacks(adapter, callback); }
    @Override public void setSelectedNavigationItem(int position) { actionBar.setSelectedNavigationItem(position); }
    @Override public int getSelectedNavigationIndex() { return actionBar.getSelectedNavigationIndex(); }
    @Override public int getNavigationItemCount() { return actionBar.getNavigationItemCount(); }
    @Override public void setTitle(CharSequence title) { actionBar.setTitle(title); }
    @Override public void setTitle(int resId) { actionBar.setTitle(resId); }
    @Override public void setSubtitle(CharSequence subtitle) { actionBar.setSubtitle(subtitle); }
    @Override public void setSubtitle(int resId) { actionBar.setSubtitle(resId); }
    @Override public void setDisplayOptions(int options) { actionBar.setDisplayOptions(options); }
    @Override public void setDisplayOptions(int options, int mask) { actionBar.setDisplayOptions(options, mask); }
    @Override public void setDisplayUseLogoEnabled(boolean useLogo) { actionBar.setDisplayUseLogoEnabled(useLogo); }
    @Override public void setDisplayShowHomeEnabled(boolean showHome) { actionBar.setDisplayShowHomeEnabled(showHome); }
    @Override public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) { actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp); }
    @Override public void setDisplayShowTitleEnabled(boolean showTitle) { actionBar.setDisplayShowTitleEnabled(showTitle); }
    @Override public void setDisplayShowCustomEnabled(boolean showCustom) { actionBar.setDisplayShowCustomEnabled(showCustom); }
    @Override public void setBackgroundDrawable(Drawable d) { actionBar.setBackgroundDrawable(d); }
    @Override public View getCustomView() { return actionBar.getCustomView(); }
    @Override public CharSequence getTitle() { return actionBar.getTitle(); }
    @Override public CharSequence getSubtitle() { return actionBar.getSubtitle(); }
    @Override public int getNavigationMode() { return actionBar.getNavigationMode(); }
    @Override public void setNavigationMode(int mode) { actionBar.setNavigationMode(mode); }
    @Override public int getDisplayOptions() { return actionBar.getDisplayOptions(); }
    @Override public Tab newTab() { return actionBar.newTab(); }
    @Override public void addTab(Tab tab) { actionBar.addTab(tab); }
    @Override public void addTab(Tab tab, boolean setSelected) { actionBar.addTab(tab, setSelected); }
    @Override public void addTab(Tab tab, int position) { actionBar.addTab(tab, position); }
    @Override public void addTab(Tab tab, int position, boolean setSelected) { actionBar.addTab(tab, position, setSelected); }
    @Override public void removeTab(Tab tab) { actionBar.removeTab(tab); }
    @Override public void removeTabAt(int position) { actionBar.removeTabAt(position); }
    @Override public void removeAllTabs() { actionBar.removeAllTabs(); }
    @Override public void selectTab(Tab tab) { actionBar.selectTab(tab); }
    @Override public Tab getSelectedTab() { return actionBar.getSelectedTab(); }
    @Override public Tab getTabAt(int index) { return actionBar.getTabAt(index); }
    @Override public int getTabCount() { return actionBar.getTabCount(); }
    @Override public int getHeight() { return actionBar.getHeight(); }
    /**
     * show and hide act on the bar directly and leave hidden untouched, so a later
     * updateVisibility can undo them.
     */
    @Override public void show() { actionBar.show(); }
    @Override public void hide() { actionBar.hide(); }
    /**
     * Reports the wrapped bar's real state, which can differ from hidden until updateVisibility
     * runs.
     */
    @Override public boolean isShowing() { return actionBar.isShowing(); }
    @Override public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) { actionBar.addOnMenuVisibilityListener(listener); }
    @Override public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) { actionBar.removeOnMenuVisibilityListener(listener); }
}
