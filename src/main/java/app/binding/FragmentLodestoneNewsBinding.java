package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of fragment_lodestone_news (it declares no variables). */
public class FragmentLodestoneNewsBinding extends RootOnlyBinding {

    public FragmentLodestoneNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
