/*
 * Binds the drawer screen and passes its selected item on to the included inner binding. The
 * constructor maps the views, links the inner binding and invalidates everything. After that,
 * setSelectedItem and invalidateAll mark dirty bits under the object lock and request a rebind.
 * executeBindings then takes and clears those bits, pushes selectedItem to the inner binding when
 * any bit is set, and runs the inner binding's own pending work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.settings.AccountBlacklistStore;

import com.google.android.material.navigation.NavigationView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class DrawerHomeBinding extends DrawerBindingBase {


    public final DrawerHomeInnerBinding drawerHomeInner;
    /**
     * Bit value 1 marks a new selectedItem and value 2 a full invalidation. The initial -1 has
     * both set until the constructor calls invalidateAll().
     */
    public long dirtyFlags = -1;

    /**
     * include されたレイアウトの定義。
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(4);

    /**
     * ViewDataBinding のオーバーライド用 View の ID を持つマップ。
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        // The inner layout is included inside the view at index 1, the navigation view, and is
        // stored at index 2 of the mapped array.
        INCLUDES.setIncludes(1, new String[]{"drawer_home_inner"},
                new int[]{2}, new int[]{R.layout.drawer_home_inner});
        idToIndex.put(R.id.container, 3);
    }

    public DrawerHomeBinding(DataBindingComponent component, View view) {
        // Maps four slots: 0 is the drawer layout root, 1 the navigation view, 2 the inner include
        // and 3 the container.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4
                , INCLUDES, idToIndex));
    }

    private DrawerHomeBinding(DataBindingComponent superDataBinding,
                              View root, Object[] separators) {
        super(superDataBinding, root, (NavigationView) separators[1]
                , (DrawerLayout) separators[0]
        );
        FrameLayout container  = (FrameLayout) separators[3];
        // Clears the tags that data binding used to find these views while mapping.
        this.navigationView.setTag(null);
        this.drawerLayout.setTag(null);
        // executeBindings(), hasPendingBindings() and invalidateAll() use this field without a null check, so the layout must contain the
        // include.
        this.drawerHomeInner = (DrawerHomeInnerBinding) separators[2];
        if (this.drawerHomeInner != null) {
            // Makes this binding the container, so rebind requests from the inner binding are
            // routed here.
            setContainedBinding(this.drawerHomeInner);
        }
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        long l = 0;
        AccountBlacklistStore arive = null;
        synchronized (this) {
            // The flags are read and cleared together under the lock, so a setSelectedItem that
            // runs after the clear leaves its bit set for the next pass.
            l = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        arive = this.selectedItem;
        // Mask 3 covers both bits. After invalidateAll the value is 2, and 2 & 3 = 2; after
        // setSelectedItem bit 1 gives 1. Either case pushes the item, while 0 skips it.
        if ((l & 3L) != 0) {
            this.drawerHomeInner.setSelectedItem(arive);
        }
        // Runs even with no dirty bits here, so that changes pending inside the inner binding are
        // still applied.
        executeBindingsOn(this.drawerHomeInner);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.drawerHomeInner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which drops bit 1, but bit 2 alone still makes
            // executeBindings push the item.
            this.dirtyFlags = 2;
        }
        this.drawerHomeInner.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setSelectedItem(AccountBlacklistStore selectedItem) {
        // The field is stored before the flag bit, so executeBindings() reads the new value once it sees bit 1.
        this.selectedItem = selectedItem;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
