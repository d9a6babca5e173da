package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/**
 * Base for a list screen with an icon, list and toolbar. Passing 0 to super means no observable
 * field ever triggers a rebind.
 */
public abstract class ListScreenBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    public final QUANEFENAppIcon appIcon;
    public final RecyclerView listView;
    public final Toolbar toolbar;

    public ListScreenBindingBase(Object bindingComponent, View view,
                                 QUANEFENAppIcon appIcon,
                                 RecyclerView listView,
                                 Toolbar toolbar) {
        super(bindingComponent, view, 0);
        this.appIcon = appIcon;
        this.listView = listView;
        this.toolbar = toolbar;
    }

}
