package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of spinner_dropdown_item_with_left_button_alert (it declares no variables). */
public class SpinnerDropdownItemWithLeftButtonAlertBinding extends RootOnlyBinding {

    public SpinnerDropdownItemWithLeftButtonAlertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
