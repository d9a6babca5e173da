/*
 * Binds the header layout, which has no variables. The constructor maps the root and the title
 * view. Each invalidation then only sets a flag and requests a rebind, and executeBindings clears
 * that flag without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class HeaderBinding extends HeaderBindingBase {

    /**
     * ViewDataBinding のオーバーライド用 View の ID を持つマップ。
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    /**
     * UI コンポーネントの最新の更新を追跡するためのビットフラグ
     */
    public long dirtyFlags = -1;

    static {
        // View の ID とバインド対象配列内の位置の対応。
        idToIndex.put(R.id.txt_header, 1);
    }

    public HeaderBinding(DataBindingComponent component, View view) {
        // Two slots: index 0 is the root LinearLayout and index 1 the txt_header view; no includes
        // are passed.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2
                , null, idToIndex));
    }

    private HeaderBinding(DataBindingComponent superDataBinding,
                          View root, Object[] separators) {
        super(superDataBinding, root, (LinearLayout) separators[0]
                , (QUANEFENTextView) separators[1]
        );
        // Clears the tag that mapping used to find the root, before the tag under the dataBinding
        // key is set on it.
        this.headerContainer.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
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
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so executing only marks the binding clean.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
