/*
 * Declares the eight views of the import panel that callers use, among them btnImport, btnPaste,
 * btnLodestone, the command EditText, the scroll view and the alarm count text. The constructor
 * stores each view as passed and reserves no observed-field slots, leaving view lookup and binding
 * passes to the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;

public abstract class ImportPanelBinding extends ViewDataBinding {
   public final Button btnImport;
   public final RoundedCornersLinearLayout btnLodestone;
   public final LinearLayout btnPaste;
   public final EditText editTextCommand;
   public final FrameLayout footer;
   public final LinearLayout headerLayout;
   public final NestedScrollView scrollView;
   public final QUANEFENTextView txtAlarmCount;
   public ImportPanelBinding(Object bindingComponent, View view, Button btnImport, RoundedCornersLinearLayout btnLodestone, LinearLayout btnPaste, EditText editTextCommand, FrameLayout footer, LinearLayout headerLayout, NestedScrollView scrollView, QUANEFENTextView txtAlarmCount) {
      // With 0 slots, this binding never watches any LiveData or observable.
      super(bindingComponent, view, 0);
      this.btnImport = btnImport;
      this.btnLodestone = btnLodestone;
      this.btnPaste = btnPaste;
      this.editTextCommand = editTextCommand;
      this.footer = footer;
      this.headerLayout = headerLayout;
      this.scrollView = scrollView;
      this.txtAlarmCount = txtAlarmCount;
   }
   public static final int BINDING_INDEX = 0;
}
