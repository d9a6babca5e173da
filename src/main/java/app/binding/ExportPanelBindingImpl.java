/*
 * Takes the nine mapped views from the inflated export layout and passes eight of them to
 * AbstractSearchBinding, including the ConstraintLayout at index 0 and the LinearLayout at index
 * 1, while the title at index 2 stays local. invalidateAll() sets bit 1 under the lock and
 * requests a rebind, and executeBindings() clears it without touching any view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * Binds the export panel layout to the views declared in AbstractSearchBinding. It has no
 * variables and no observed fields, so the only dirty state is the initial pass set by invalidateAll().
 */
public final class ExportPanelBindingImpl extends AbstractSearchBinding {
   public static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
   public long dirtyFlags = -1L;

   public ExportPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
      // The 9 sizes the bindings array for indexes 0 to 8. VIEW_IDS covers only 2 to 8, so indexes
      // 0 and 1 are filled from the views' binding tags.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, VIEW_IDS));
   }

   private ExportPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
      super(bindingComponent, view, (android.widget.LinearLayout) bindings[6], (com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout) bindings[7], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.widget.EditText) bindings[5], (android.widget.FrameLayout) bindings[8], (android.widget.LinearLayout) bindings[1], (androidx.core.widget.NestedScrollView) bindings[3], (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[4]);
      // the title view is mapped but not kept as a field
      QUANEFENTextView txtTitle = (QUANEFENTextView) bindings[2];
      // Clears these views' tags once mapping is done, before this binding stores itself as a tag
      // on the root.
      this.rootLayout.setTag(null);
      this.bottomLayout.setTag(null);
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
         // True from construction until executeBindings() runs, and again after each later
         // invalidateAll().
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
      VIEW_IDS.put(R.id.txt_title, 2);
      VIEW_IDS.put(R.id.scroll_view, 3);
      VIEW_IDS.put(R.id.txt_alarm_count, 4);
      VIEW_IDS.put(R.id.edit_text_command, 5);
      VIEW_IDS.put(R.id.btn_export, 6);
      VIEW_IDS.put(R.id.btn_lodestone, 7);
      VIEW_IDS.put(R.id.footer, 8);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
