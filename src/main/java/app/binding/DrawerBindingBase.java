/*
 * Abstract binding for a drawer layout that holds its navigation view, its drawer layout and a
 * selected item, and leaves it to subclasses to decide how setting that item reaches the views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.settings.AccountBlacklistStore;

import com.google.android.material.navigation.NavigationView;

public abstract class DrawerBindingBase extends ViewDataBinding {

    public final NavigationView navigationView;
    public final DrawerLayout drawerLayout;
    public AccountBlacklistStore selectedItem;

    public DrawerBindingBase(Object bindingComponent, View view,
                             NavigationView navigationView,
                             DrawerLayout drawerLayout) {
        // Zero local observable fields means nothing here is watched for changes, so updates
        // arrive only through setSelectedItem.
        super(bindingComponent, view, 0);
        this.navigationView = navigationView;
        this.drawerLayout = drawerLayout;
    }

    public abstract void setSelectedItem(AccountBlacklistStore selectedItem);

}
