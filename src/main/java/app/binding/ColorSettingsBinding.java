/*
 * Declares the three views of the home style setting screen that code must reach: the background
 * category list and the menu and text color spinners. It observes no fields, and inflate() creates
 * a detached instance through DataBindingUtil with the default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public abstract class ColorSettingsBinding extends ViewDataBinding {
   public final RecyclerView recyclerBackgroundCategoryList;
   public final AppCompatSpinner spinnerMenuColor;
   public final AppCompatSpinner spinnerTextColor;
   public ColorSettingsBinding(Object bindingComponent, View view, RecyclerView recyclerBackgroundCategoryList, AppCompatSpinner spinnerMenuColor, AppCompatSpinner spinnerTextColor) {
      // The 0 means no observed-field slots, so this binding never reacts to data changes.
      super(bindingComponent, view, 0);
      this.recyclerBackgroundCategoryList = recyclerBackgroundCategoryList;
      this.spinnerMenuColor = spinnerMenuColor;
      this.spinnerTextColor = spinnerTextColor;
   }
   public static final int BINDING_INDEX = 0;

   /** Inflates activity_home_style_setting unattached; the mapper builds the binding. */
   public static ColorSettingsBinding inflate(LayoutInflater inflater) {
      return DataBindingUtil.inflate(inflater, R.layout.activity_home_style_setting, null, false, DataBindingUtil.getDefaultComponent());
   }
}
