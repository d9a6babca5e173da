/*
 * Binds the category icon layout to AbstractIconBinding: a FrameLayout root at index 0 holding an
 * ImageView at index 1. There are no variables or observed fields, so invalidateAll() marks a
 * single pending pass and executeBindings() only clears that mark.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class CategoryIconBindingImpl extends AbstractIconBinding {
   public static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
   public long dirtyFlags = -1L;

   public CategoryIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
      // The 2 sizes the bindings array for indexes 0 and 1. Index 0 is not in VIEW_IDS, so it is
      // found through its binding tag, which the next constructor clears.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, VIEW_IDS));
   }

   private CategoryIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
      super(bindingComponent, view, (android.widget.ImageView) bindings[1]);
      ((FrameLayout) bindings[0]).setTag(null);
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

   /**
    * No fields are observed, so every change notification is refused and nothing is rebound.
    */
   @Override
   protected final boolean onFieldChange(int indexBegin, Object object, int indexEnd) {
      return false;
   }

   static {
      VIEW_IDS.put(R.id.img_category_icon, 1);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
