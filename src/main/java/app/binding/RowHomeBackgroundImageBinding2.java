package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of row_home_background_image (it declares no variables). */
public class RowHomeBackgroundImageBinding2 extends RootOnlyBinding {

    public RowHomeBackgroundImageBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
