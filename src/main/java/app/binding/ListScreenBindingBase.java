/*
 * Abstract binding for a screen with a toolbar, an icon and a RecyclerView. inflate builds the
 * concrete ToolbarRecyclerBinding directly from fragment_background_selection.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public abstract class ListScreenBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    public final QUANEFENAppIcon appIcon;
    public final RecyclerView listView;
    public final Toolbar toolbar;

    public ListScreenBindingBase(Object bindingComponent, View view,
                                 QUANEFENAppIcon appIcon,
                                 RecyclerView listView,
                                 Toolbar toolbar) {
        // Zero local observable fields, so this binding watches nothing for changes.
        super(bindingComponent, view, 0);
        this.appIcon = appIcon;
        this.listView = listView;
        this.toolbar = toolbar;
    }

    /** The background selection sheet: toolbar, sort icon and the list of backgrounds. */
    public static ListScreenBindingBase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with LayoutInflater and builds the binding directly with a null binding
        // component, without going through DataBindingUtil.
        return new ToolbarRecyclerBinding(null, inflater.inflate(R.layout.fragment_background_selection, parent, attachToParent));
    }

    public RecyclerView getRecyclerBackgroundList() {
        // Returns the same view as listView.
        return listView;
    }

}
