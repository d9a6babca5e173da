/*
 * Sets the visibility of three icons in a background category row from the bound
 * WallpaperCategoryData. setSelection and LiveData callbacks only set dirty bits under the object
 * lock and request a rebind. executeBindings later takes and clears those bits in one step and
 * recomputes just the views they affect. The isSelected LiveData is observed through local field
 * slot 0, so a change to it reaches onFieldChange and rebinds only the check icon.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.listeners.WallpaperCategoryData;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * The low dirty bits mean the following: 1 means the observed isSelected value changed, 2 means a
 * new selection was set, and 4 means a full rebind from invalidateAll(). Bits from 8 upward only record branch
 * outcomes within one executeBindings() call, and only bit 128 is read back.
 */
public final class BackgroundCategoryBindingImpl extends BackgroundCategoryBinding {
   public static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
   /**
    * Starts at -1, but the constructor's invalidateAll() replaces it with 4 before any binding
    * pass.
    */
   public long dirtyFlags = -1L;

   public BackgroundCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
      // The 7 sizes the bindings array for indexes 0 to 6. Indexes 0 to 3 are absent from
      // VIEW_IDS, so mapBindings finds those views through their binding tags, which the private
      // constructor then clears.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, VIEW_IDS));
   }

   private BackgroundCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
      super(bindingComponent, view, (com.quanefen.sight.common.ui.app.QUANEFENAppIcon) bindings[3], (com.quanefen.sight.common.ui.app.QUANEFENAppIcon) bindings[2], (com.quanefen.sight.common.ui.app.QUANEFENAppIcon) bindings[1], (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[4], (android.widget.TextView) bindings[5]);
      // the divider is mapped but not kept as a field
      View divider = (View) bindings[6];
      this.categoryIcon.setTag(null);
      this.selectedIcon.setTag(null);
      this.checkIcon.setTag(null);
      ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
      view.setTag(androidx.databinding.library.R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   protected final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Bits set by a change that arrives after this point start a new pass rather than being
         // wiped.
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      WallpaperCategoryData selection = this.selection;
      int selectedIconVisibility = 0;
      boolean hideSelectedIcon = true;
      boolean selectionIsMyCharacter = false;
      boolean selectionUnLocked = false;
      int categoryIconVisibility = 0;
      int checkIconVisibility = 0;
      if ((dirtyFlags & 7L) != 0L) {
         if ((dirtyFlags & 6L) != 0L) {
            if (selection != null) {
               selectionUnLocked = selection.unLocked;
               selectionIsMyCharacter = selection.isMyCharacter;
            }

            if (selectionUnLocked) {
               dirtyFlags |= 64L;
            } else {
               dirtyFlags |= 32L;
            }

            if (selectionIsMyCharacter) {
               dirtyFlags |= 256L;
            } else {
               dirtyFlags |= 128L;
            }

            // 4 is View.INVISIBLE, so an unlocked category hides its icon but keeps its space in
            // the layout.
            categoryIconVisibility = selectionUnLocked ? 4 : 0;
         }

         LiveData isSelectedData = selection != null ? selection.isSelected : null;
         // observe the selection state as local field 0
         mInStateFlowRegisterObserver = true;
         try {
            updateLiveDataRegistration(0, isSelectedData);
         } finally {
            mInStateFlowRegisterObserver = false;
         }
         Boolean isSelectedValue = isSelectedData != null ? (Boolean) isSelectedData.getValue() : null;
         // A missing LiveData or a null value unboxes to false, so the row then shows as not
         // selected.
         boolean isSelected = ViewDataBinding.safeUnbox(isSelectedValue);
         if (isSelected) {
            dirtyFlags |= 16L;
         } else {
            dirtyFlags |= 8L;
         }
         // Example: isSelected true gives 0 (visible), and false gives 4 (invisible).
         checkIconVisibility = isSelected ? 0 : 4;
      }

      // Bit 128 is set only when a new selection or full rebind found isMyCharacter false;
      // otherwise this is false, and the next line does not depend on it.
      boolean notSelectionUnLocked = ((dirtyFlags & 128L) != 0L) ? !selectionUnLocked : false;
      if ((dirtyFlags & 6L) != 0L) {
         // Worked values: isMyCharacter false with unLocked true gives false, so the selected icon
         // shows (0); isMyCharacter true, or unLocked false, gives true and View.GONE (8).
         hideSelectedIcon = selectionIsMyCharacter ? true : notSelectionUnLocked;
         if (hideSelectedIcon) {
            dirtyFlags |= 1024L;
         } else {
            dirtyFlags |= 512L;
         }
         selectedIconVisibility = hideSelectedIcon ? 8 : 0;
      }

      // When only bit 1 is set because isSelected changed, this block is skipped, so the default
      // values above never overwrite the category and selected icons.
      if ((dirtyFlags & 6L) != 0L) {
         this.categoryIcon.setVisibility(categoryIconVisibility);
         this.selectedIcon.setVisibility(selectedIconVisibility);
      }

      if ((dirtyFlags & 7L) != 0L) {
         this.checkIcon.setVisibility(checkIconVisibility);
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
         // Bit 4 is separate from bits 1 and 2, so executeBindings() recomputes every branch.
         dirtyFlags = 4L;
      }
      requestRebind();
   }

   @Override
   protected final boolean onFieldChange(int id, Object object, int flag) {
      // Slot 0 is the isSelected LiveData. Other flags are ignored, and returning true asks the
      // base class to rebind.
      if (id == 0) {
         LiveData isSelectedData = (LiveData) object;
         if (flag != 0) {
            return false;
         }
         synchronized(this) {
            dirtyFlags |= 1L;
         }
         return true;
      }
      return false;
   }

   @Override
   public final void setSelection(WallpaperCategoryData Selection) {
      // The field is written outside the lock; only the dirty bit is set under it.
      this.selection = Selection;
      synchronized(this) {
         dirtyFlags |= 2L;
      }
      notifyPropertyChanged(3);
      requestRebind();
   }

   static {
      VIEW_IDS.put(R.id.txt_background_category_name, 4);
      VIEW_IDS.put(R.id.txt_selected_background_name, 5);
      VIEW_IDS.put(R.id.divider, 6);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
