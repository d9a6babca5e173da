package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Base for the header layout binding. Passing 0 to super means no observable fields are tracked,
 * which matches HeaderBinding.l always returning false.
 */
public abstract class HeaderBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    public final LinearLayout headerContainer;
    public final QUANEFENTextView titleView;

    public HeaderBindingBase(Object bindingComponent, View view,
                             LinearLayout headerContainer,
                             QUANEFENTextView titleView) {
        super(bindingComponent, view, 0);
        this.headerContainer = headerContainer;
        this.titleView = titleView;
    }

}
