package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of activity_widget_configure (it declares no variables). */
public class ActivityWidgetConfigureBinding extends RootOnlyBinding {

    public ActivityWidgetConfigureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
