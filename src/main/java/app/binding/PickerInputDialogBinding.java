/*
 * Binds the picker and input dialog by mapping nine views from the layout and handing seven of
 * them to the superclass constructor. After construction the binding only tracks whether it has
 * been executed, and executeBindings updates no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * Binding for the picker and input dialog. No variables are bound, so its dirty state is a single
 * flag: invalidateAll() sets it and executeBindings() clears it.
 */
public final class PickerInputDialogBinding
        extends DialogBindingBase {

    /**
     * ViewDataBinding のオーバーライド用 View の ID を持つマップ。
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    /**
     * UI コンポーネントの最新の更新を追跡するためのビットフラグ。
     */
    public long dirtyFlags = -1;

    static {
        // View の ID とバインド対象配列内の位置の対応。
        idToIndex.put(R.id.txt_title, 1);
        // Index 0 has no ID entry; the constructor reads that slot as the root ConstraintLayout.
        idToIndex.put(R.id.view_time, 2);
        idToIndex.put(R.id.editText, 3);
        idToIndex.put(R.id.numberPicker, 4);
        idToIndex.put(R.id.btn_show_input, 5);
        idToIndex.put(R.id.btn_show_picker, 6);
        idToIndex.put(R.id.btn_cancel, 7);
        idToIndex.put(R.id.btn_ok, 8);
    }

    public PickerInputDialogBinding(DataBindingComponent component, View view) {
        // Nine slots: the eight IDs above at 1 to 8 plus the root at 0, with no includes.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9
                , null, idToIndex));
    }

    private PickerInputDialogBinding(DataBindingComponent superDataBinding,
                                     View root, Object[] separators) {
        // The arguments follow the superclass order, not index order: cancel 7, ok 8, show-input
        // icon 5, show-picker icon 6, edit text 3, picker 4, title 1. Index 2 goes to a local
        // variable.
        super(superDataBinding, root, (Button) separators[7]
                , (Button) separators[8]
                , (QUANEFENAppIcon) separators[5]
                , (QUANEFENAppIcon) separators[6]
                , (EditText) separators[3]
                , (NumberPicker) separators[4]
                , (TextView) separators[1]
        );
        LinearLayout timeLayout = (LinearLayout) separators[2];
        ((ConstraintLayout) separators[0]).setTag(null);
        // Registers this binding on the root, so DataBindingUtil.getBinding(root) can return it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flag and requests the first rebind.
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
