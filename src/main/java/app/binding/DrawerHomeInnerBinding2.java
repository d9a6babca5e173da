/*
 * Binds the drawer header of drawer_home_inner. setSelectedItem stores an AccountBlacklistStore
 * and requests a rebind. executeBindings then reads the item's nickname and first-text
 * observables, registers them as local fields 0 and 1, and writes their current values into
 * nameText and zoneText. A later change in either observable comes back through onFieldChange,
 * which marks the binding dirty so the next pass rereads both values.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.settings.AccountBlacklistStore;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * The data binding of drawer_home_inner that DataBinderMapperImpl creates. Views missing from the
 * layout are bound as null; DrawerHomeBinding hands its selected item on through setSelectedItem.
 */
public class DrawerHomeInnerBinding2 extends DrawerHomeInnerBinding {

    /**
     * Nothing is put into this table, so mapBindings has no id-to-slot entries for this layout.
     */
    private static final SparseIntArray VIEW_ID_INDEXES = new SparseIntArray();

    private long dirtyFlags = -1;

    public DrawerHomeInnerBinding2(DataBindingComponent bindingComponent, View root) {
        // The array has eight slots; slots 1 to 7 go to the base constructor in order, and slot 0
        // is not passed on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_ID_INDEXES));
    }

    private DrawerHomeInnerBinding2(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, (ImageView) views[1], (QUANEFENAppIcon) views[2],
                (QUANEFENTextView) views[3], (QUANEFENTextView) views[4], (QUANEFENTextView) views[5],
                (QUANEFENTextView) views[6], (QUANEFENTextView) views[7]);
        root.setTag(null);
        // Stores this binding under the data binding tag id, so DataBindingUtil.getBinding on the
        // root can find it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setSelectedItem(AccountBlacklistStore selectedItem) {
        this.selectedItem = selectedItem;
        synchronized (this) {
            // Any bit will do: executeBindings rereads every value whichever bit is set and only
            // clears the flags.
            dirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The drawer's header: the character's name and its world.
        AccountBlacklistStore item = selectedItem;
        // With no item both observables are null, so updateRegistration unregisters fields 0 and 1
        // and both texts are cleared.
        ObservableField<String> name = item == null ? null : item.getNickname();
        ObservableField<String> world = item == null ? null : item.getFirstText();
        updateRegistration(0, name);
        updateRegistration(1, world);
        // A view missing from the layout is null here, so each write is guarded.
        if (nameText != null) nameText.setText(name == null ? null : name.get());
        if (zoneText != null) zoneText.setText(world == null ? null : world.get());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until the next
            // executeBindings pass clears it.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirtyFlags |= 4;
        }
        // Every change from either registered observable returns true, which has the library
        // schedule a rebind.
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variable id is not checked. A null or an AccountBlacklistStore becomes the selected
        // item, and any other type returns false.
        if (variable == null || variable instanceof AccountBlacklistStore) {
            setSelectedItem((AccountBlacklistStore) variable);
            return true;
        }
        return false;
    }
}
