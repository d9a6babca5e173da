/*
 * Abstract base for the header binding; it holds the root LinearLayout and the title view and
 * inflates the header layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * Base for the header layout binding. Passing 0 to super means no observable fields are tracked,
 * which matches HeaderBinding.onFieldChange always returning false.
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

    public static HeaderBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil builds the binding registered for home_edit_selection_header using the
        // default component, and the result is cast to this type on return. The view is added to
        // root only when attachToRoot is true, as with LayoutInflater.
        return DataBindingUtil.inflate(inflater, R.layout.home_edit_selection_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
