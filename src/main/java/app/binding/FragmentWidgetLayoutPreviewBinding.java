package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of fragment_widget_layout_preview (it declares no variables). */
public class FragmentWidgetLayoutPreviewBinding extends RootOnlyBinding {

    public FragmentWidgetLayoutPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
