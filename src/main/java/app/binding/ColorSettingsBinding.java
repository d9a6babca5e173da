package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views for the color settings screen. ColorSettingsBindingImpl fills them from its bindings
 * array: the recycler from index 4, the menu spinner from 3 and the text spinner from 2.
 */
public abstract class ColorSettingsBinding extends ViewDataBinding {
   public final RecyclerView recyclerBackgroundCategoryList;
   public final AppCompatSpinner spinnerMenuColor;
   public final AppCompatSpinner spinnerTextColor;
   public ColorSettingsBinding(Object bindingComponent, View view, RecyclerView recyclerBackgroundCategoryList, AppCompatSpinner spinnerMenuColor, AppCompatSpinner spinnerTextColor) {
      super(bindingComponent, view, 0);
      this.recyclerBackgroundCategoryList = recyclerBackgroundCategoryList;
      this.spinnerMenuColor = spinnerMenuColor;
      this.spinnerTextColor = spinnerTextColor;
   }
   public static final int BINDING_INDEX = 0;
}
