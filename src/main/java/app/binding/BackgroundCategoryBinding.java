/*
 * Holds the views of one background category row and the WallpaperCategoryData shown in it, while
 * a concrete subclass supplies setSelection and the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.listeners.WallpaperCategoryData;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

public abstract class BackgroundCategoryBinding extends ViewDataBinding {
   /**
    * Last value given to setSelection; the subclass reads it on each binding pass, and it may be
    * null.
    */
   public WallpaperCategoryData selection;
   public final QUANEFENAppIcon categoryIcon;
   public final QUANEFENAppIcon selectedIcon;
   public final QUANEFENAppIcon checkIcon;
   public final QUANEFENTextView txtCategoryName;
   public final TextView txtSelectedName;
   public BackgroundCategoryBinding(Object bindingComponent, View view, QUANEFENAppIcon categoryIcon, QUANEFENAppIcon selectedIcon, QUANEFENAppIcon checkIcon, QUANEFENTextView txtCategoryName, TextView txtSelectedName) {
      // The 1 reserves one observed-field slot, which the subclass fills with the selection's
      // isSelected LiveData.
      super(bindingComponent, view, 1);
      this.categoryIcon = categoryIcon;
      this.selectedIcon = selectedIcon;
      this.checkIcon = checkIcon;
      this.txtCategoryName = txtCategoryName;
      this.txtSelectedName = txtSelectedName;
   }
   public abstract void setSelection(WallpaperCategoryData selection);
   public static final int BINDING_INDEX = 0;
}
