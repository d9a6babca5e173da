package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/**
 * Base binding of the two icon dialogs (dialog215, dialog216): a button icon and a state icon, each
 * with a text.
 */
public abstract class DialogDismissListener extends ViewDataBinding {
    public final QUANEFENAppIcon buttonIcon;
    public final QUANEFENAppIcon stateIcon;
    public final TextView buttonText;
    public final TextView stateText;

    protected DialogDismissListener(Object bindingComponent, View root, int localFieldCount,
                                    QUANEFENAppIcon buttonIcon, QUANEFENAppIcon stateIcon,
                                    TextView buttonText, TextView stateText) {
        super(bindingComponent, root, localFieldCount);
        this.buttonIcon = buttonIcon;
        this.stateIcon = stateIcon;
        this.buttonText = buttonText;
        this.stateText = stateText;
    }
}
