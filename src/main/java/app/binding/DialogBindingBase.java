package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/**
 * Base binding of the minute picker dialog (layout dialog_minute_picker). Subclasses implement the
 * short binding hooks; this class maps them onto the data binding library's methods.
 */
public abstract class DialogBindingBase extends ViewDataBinding {
    public final Button tvCancel;
    public final Button tvOk;
    public final QUANEFENAppIcon tvPlus;
    public final QUANEFENAppIcon tvMinus;
    public final EditText editText;
    public final NumberPicker spinner;
    public final TextView tvTitle;

    protected DialogBindingBase(Object bindingComponent, View root, Button tvCancel, Button tvOk,
                                QUANEFENAppIcon tvPlus, QUANEFENAppIcon tvMinus, EditText editText,
                                NumberPicker spinner, TextView tvTitle) {
        super(bindingComponent, root, 0);
        this.tvCancel = tvCancel;
        this.tvOk = tvOk;
        this.tvPlus = tvPlus;
        this.tvMinus = tvMinus;
        this.editText = editText;
        this.spinner = spinner;
        this.tvTitle = tvTitle;
    }

    /** Runs one binding pass. */
    public abstract void d();

    /** Tells whether a binding pass is pending. */
    public abstract boolean g();

    /** Marks everything dirty and asks for a rebind. */
    public abstract void i();

    /** Handles a change of an observed field. */
    public abstract boolean l(int localFieldId, int fieldId, Object object);

    /** Asks for a rebind. */
    protected void n() {
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        d();
    }

    @Override
    public boolean hasPendingBindings() {
        return g();
    }

    @Override
    public void invalidateAll() {
        i();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return l(localFieldId, fieldId, object);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
