/*
 * Maps the inflated import panel into ImportPanelBinding: mapBindings collects ten views, eight go
 * to the superclass constructor, and the title at index 2 stays local. There are no variables or
 * observed fields, so invalidateAll() marks one pending pass, executeBindings() clears it, and
 * setVariable() and onFieldChange() accept nothing.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class ImportPanelBindingImpl extends ImportPanelBinding {
   public static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
   public long dirtyFlags = -1L;

   public ImportPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
      // The 10 sizes the bindings array for indexes 0 to 9. VIEW_IDS covers only 2 to 9, so index
      // 0 (the ConstraintLayout root) and index 1 (headerLayout) come from their binding tags,
      // which the private constructor clears.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, VIEW_IDS));
   }

   private ImportPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // Each index must hold the type it is cast to: 9 Button, 7 RoundedCornersLinearLayout, 6 and
      // 1 LinearLayout, 5 EditText, 8 FrameLayout, 3 NestedScrollView, 4 QUANEFENTextView. Any
      // mismatch throws a ClassCastException.
      super(bindingComponent, view, (android.widget.Button) bindings[9], (com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout) bindings[7], (android.widget.LinearLayout) bindings[6], (android.widget.EditText) bindings[5], (android.widget.FrameLayout) bindings[8], (android.widget.LinearLayout) bindings[1], (androidx.core.widget.NestedScrollView) bindings[3], (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[4]);
      // the title view is mapped but not kept as a field
      QUANEFENTextView txtTitle = (QUANEFENTextView) bindings[2];
      this.headerLayout.setTag(null);
      ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
      // Stores this binding on the root view so that the view can lead back to it.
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
         // Bit 1 is the only flag this class uses, and executeBindings() resets it to 0, so
         // hasPendingBindings() is true only between the two calls.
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
      VIEW_IDS.put(R.id.btn_paste, 6);
      VIEW_IDS.put(R.id.btn_lodestone, 7);
      VIEW_IDS.put(R.id.footer, 8);
      VIEW_IDS.put(R.id.btn_import, 9);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
