package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of spinner_selected_item_with_alert (it declares no variables). */
public class SpinnerSelectedItemWithAlertBinding extends RootOnlyBinding {

    public SpinnerSelectedItemWithAlertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
