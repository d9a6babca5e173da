/*
 * Abstract binding for a spacer item with an included header binding and a label. It exposes two
 * Boolean values whose setters subclasses implement, and inflate builds it from
 * home_layout_spacer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public abstract class ToggleBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    public final HomeButtonDeleteBinding includedHeader;
    public final QUANEFENTextView labelText;
    protected Boolean showSubtitle;
    protected Boolean showTitle;

    public ToggleBindingBase(Object bindingComponent, View view,
                             HomeButtonDeleteBinding includedHeader,
                             QUANEFENTextView labelText) {
        // Reserves one local observable field slot.
        super(bindingComponent, view, 1);
        this.includedHeader = includedHeader;
        this.labelText = labelText;
    }

    /** In edit mode the delete button of the included header shows. */
    public Boolean getEditMode() {
        // Returns the showSubtitle field, which stays null until a subclass stores a value in it.
        return showSubtitle;
    }

    public Boolean getExpandedFlag() {
        // Returns the showTitle field, which is null until something stores a value in it.
        return showTitle;
    }

    public abstract void setEditMode(Boolean editMode);
    public abstract void setExpandedFlag(Boolean expandedFlag);

    public static ToggleBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Builds the binding registered for home_layout_spacer with the default component and
        // casts it to this type.
        return DataBindingUtil.inflate(inflater, R.layout.home_layout_spacer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
