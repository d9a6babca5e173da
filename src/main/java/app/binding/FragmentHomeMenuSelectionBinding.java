package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of fragment_home_menu_selection (it declares no variables). */
public class FragmentHomeMenuSelectionBinding extends RootOnlyBinding {

    public FragmentHomeMenuSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
