/*
 * Data binding for a list screen layout with an app bar, toolbar, sort icon and recycler view. It
 * observes no fields and accepts no variables, so its dirty flags change only in invalidateAll()
 * and executeBindings(), and executeBindings() sets nothing on the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class ToolbarRecyclerBinding extends ListScreenBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps view ids to slots of the array returned by mapBindings. Slots 0 and 1 are filled
        // from the layout too and are cast to the coordinator and the collapsing toolbar in the
        // private constructor.
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.icon_sort, 4);
        sViewsWithIds.put(R.id.recycler_background_list, 5);
    }

    /**
     * -1 sets every bit, and invalidateAll() narrows it to 0x1 to request a full rebind.
     */
    public long mDirtyFlags = -1L;

    public ToolbarRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six is the slot count, so the indexes 0 to 5 read by the private constructor must stay
        // within it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ToolbarRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (QUANEFENAppIcon) bindings[4],
                (RecyclerView) bindings[5],
                (Toolbar) bindings[3]);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        ((CollapsingToolbarLayout) bindings[1]).setTag(null);
        // Tagging the root with this binding lets the binding be found again from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind() schedules executeBindings() for a later pass instead of binding right
        // away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change ever marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false reports every variable id as unknown to this layout.
        return false;
    }
}
