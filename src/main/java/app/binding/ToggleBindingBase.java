package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Base for a toggle row with an included header. Passing 1 to super reserves one observable field
 * slot.
 */
public abstract class ToggleBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    public final InclusionHeader includedHeader;
    public final QUANEFENTextView labelText;
    /**
     * Boxed Boolean, so null is a possible value, set through the abstract setters.
     */
    public Boolean checkedFlag;
    public Boolean expandedFlag;

    public ToggleBindingBase(Object bindingComponent, View view,
                             InclusionHeader includedHeader,
                             QUANEFENTextView labelText) {
        super(bindingComponent, view, 1);
        this.includedHeader = includedHeader;
        this.labelText = labelText;
    }

    public abstract void setCheckedFlag(Boolean checkedFlag);
    public abstract void setExpandedFlag(Boolean expandedFlag);

}
