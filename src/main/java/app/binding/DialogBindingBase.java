/*
 * Base data binding for the minute picker dialog: it keeps the buttons, the plus and minus icons,
 * the text field, the number picker and the title as public final fields, observes nothing and
 * accepts no variables.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/**
 * Base binding of the minute picker dialog (layout dialog_minute_picker). The subclass binds the views.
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
        // Zero observed fields, so this base registers nothing that could mark the binding dirty.
        super(bindingComponent, root, 0);
        this.tvCancel = tvCancel;
        this.tvOk = tvOk;
        this.tvPlus = tvPlus;
        this.tvMinus = tvMinus;
        this.editText = editText;
        this.spinner = spinner;
        this.tvTitle = tvTitle;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable is rejected, so setting a layout variable on this binding has no effect.
        return false;
    }
}
