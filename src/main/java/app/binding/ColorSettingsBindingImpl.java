/*
 * Builds ColorSettingsBinding from the inflated view tree, taking the recycler from index 4, the
 * menu spinner from index 3 and the text spinner from index 2. With no variables or observed
 * fields, the only dirty state is the single pass that invalidateAll() sets, and executeBindings()
 * just clears it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class ColorSettingsBindingImpl extends ColorSettingsBinding {
   public static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
   public long dirtyFlags = -1L;

   public ColorSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
      // The 5 sizes the bindings array for indexes 0 to 4. Index 0, the NestedScrollView root, is
      // absent from VIEW_IDS, so it is located by its binding tag, which the constructor clears.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, VIEW_IDS));
   }

   private ColorSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
      super(bindingComponent, view, (androidx.recyclerview.widget.RecyclerView) bindings[4], (androidx.appcompat.widget.AppCompatSpinner) bindings[3], (androidx.appcompat.widget.AppCompatSpinner) bindings[2]);
      // the text color label is mapped but not kept as a field
      QUANEFENTextView txtTextColor = (QUANEFENTextView) bindings[1];
      ((androidx.core.widget.NestedScrollView) bindings[0]).setTag(null);
      // Tags the root with this binding so that a later lookup from the view returns it.
      view.setTag(androidx.databinding.library.R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   protected final void executeBindings() {
      synchronized(this) {
         dirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         return dirtyFlags != 0L;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         dirtyFlags = 1L;
      }
      requestRebind();
   }

   @Override
   protected final boolean onFieldChange(int indexBegin, Object object, int indexEnd) {
      return false;
   }

   static {
      VIEW_IDS.put(R.id.txt_text_color, 1);
      VIEW_IDS.put(R.id.spinner_text_color, 2);
      VIEW_IDS.put(R.id.spinner_menu_color, 3);
      VIEW_IDS.put(R.id.recycler_background_category_list, 4);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
