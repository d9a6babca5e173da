/*
 * Data binding for a widget layout that includes a delete-button header and a label.
 * setExpandedFlag and setEditMode store a flag, mark a dirty bit and request a rebind, and
 * executeBindings turns those flags into visibility. The header's root is shown only in edit mode,
 * and the label is shown when either flag is true. Dirty flags are read and cleared under the
 * object lock, and the included header binding is invalidated, checked for pending work and
 * executed along with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class WidgetBinding extends ToggleBindingBase {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        // The include at slot 2 sits under the root in slot 0 and is inflated from
        // home_button_delete.
        includedLayouts.setIncludes(0, new String[]{"home_button_delete"}, new int[]{2}, new int[]{R.layout.home_button_delete});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.view_widget, 3);
    }

    /**
     * Bits: 0x1 is header changed, 0x2 is showTitle, 0x4 is showSubtitle and 0x8 is full rebind.
     * executeBindings() adds 0x10 to 0x200 only to its local copy, one per branch taken.
     */
    public long dirtyFlags = -1L;

    public WidgetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private WidgetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the included header's binding and slot 1 the label view.
        super(bindingComponent, root,
                (HomeButtonDeleteBinding) bindings[2],
                (QUANEFENTextView) bindings[1]);
        // Link the included layout's binding to this one.
        if (includedHeader != null) {
            setContainedBinding(this.includedHeader);
        }
        ((FrameLayout) bindings[0]).setTag(null);
        labelText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the full-rebind bit, which the 0xc and 0xe tests in executeBindings both
            // include.
            dirtyFlags = 8;
        }
        // The included header is invalidated too, and hasPendingBindings() reports pending work if either binding
        // has some.
        includedHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included header binding.
                return onChangeHeader((HomeButtonDeleteBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeader(HomeButtonDeleteBinding Header, int fieldId) {
        // Field id 0 stands for "all properties".
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Returning true reports the change as handled; other field ids leave the flags
            // untouched.
            return true;
        }
        return false;
    }

    @Override
    public void setEditMode(Boolean CheckedFlag) {
        // Stores into showSubtitle, marks bit 0x4, then notifies property id 5.
        this.showSubtitle = CheckedFlag;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void setExpandedFlag(Boolean ExpandedFlag) {
        // Stores into showTitle, marks bit 0x2, then notifies property id 14.
        this.showTitle = ExpandedFlag;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter called during binding marks bits
            // for a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean showTitle = this.showTitle;
        Boolean showSubtitle = this.showSubtitle;
        boolean titleShown = false;
        boolean subtitleShown = false;
        int labelVisibile = 0;
        int checkedVis = 0;

        // 0xe covers title, subtitle and full rebind, because the label depends on both flags.
        // safeUnbox turns a null flag into false.
        if ((dirtyFlags & 0xeL) != 0) {
            titleShown = ViewDataBinding.safeUnbox(showTitle);
            if (titleShown) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }

        // 0xc covers subtitle and full rebind; the header's root follows only the subtitle flag.
        if ((dirtyFlags & 0xcL) != 0) {
            subtitleShown = ViewDataBinding.safeUnbox(showSubtitle);
            if (subtitleShown) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }

            checkedVis = (subtitleShown ? View.VISIBLE : View.GONE);
        }

        // The subtitle state is needed for the label when the title is hidden.
        if ((dirtyFlags & 0x40L) != 0) {
            // Example: only setExpandedFlag(false) is pending, so dirty is 0x2. The 0xc block is
            // skipped and 0x40 is set, so the subtitle is read here, and a true subtitle still
            // shows the label.
            subtitleShown = ViewDataBinding.safeUnbox(showSubtitle);
            if ((dirtyFlags & 0xcL) != 0) {
                if (subtitleShown) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        if ((dirtyFlags & 0xeL) != 0) {
            // When the title is shown and only 0x2 is dirty, subtitleShown stays false, but the
            // label is visible anyway.
            boolean labelShown = titleShown || subtitleShown;
            if (labelShown) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            labelVisibile = (labelShown ? View.VISIBLE : View.GONE);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.includedHeader.getRoot().setVisibility(checkedVis);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.labelText.setVisibility(labelVisibile);
        }
        // The header's own bindings run after this layout's visibilities are set.
        executeBindingsOn(this.includedHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
