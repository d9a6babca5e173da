/*
 * Concrete binding for the alarm edit screen. It resolves 27 view slots from the inflated tree and
 * hands them to AbstractAlarmEditBinding in that class's parameter order. ALARM_VIEW_INDEX_MAP
 * tells mapBindings which slot each view id goes to. The private constructor then casts the slots,
 * clears the top view's binding tag, attaches itself to the root and requests a first rebind.
 * Pending work is kept in a single flag word guarded by the instance lock; invalidateAll sets it
 * and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.ExpandableGridView;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.quanefen.sight.common.ui.app.TextInput;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class AlarmEditBinding
  extends AbstractAlarmEditBinding
{
  /**
   * Slot 0 is not listed here. It holds the tagged top view, which the constructor casts to
   * LinearLayout.
   */
  public static final SparseIntArray ALARM_VIEW_INDEX_MAP = new SparseIntArray();
  /**
   * All bits are set at first. invalidateAll() in the constructor replaces this with 1.
   */
  public long dirtyFlags = -1L;
  
  static {
    ALARM_VIEW_INDEX_MAP.put(R.id.scroll_view, 1);
    ALARM_VIEW_INDEX_MAP.put(R.id.active_switch, 2);
    ALARM_VIEW_INDEX_MAP.put(R.id.view_alarm_server_time_warning, 3);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_alarm_server_time_warning, 4);
    ALARM_VIEW_INDEX_MAP.put(R.id.view_alarm_time, 5);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_alarm_time, 6);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_alarm_ampm, 7);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_base_time_et, 8);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_base_time_lt, 9);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_base_time_st, 10);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_debug, 11);
    ALARM_VIEW_INDEX_MAP.put(R.id.selector_minutes_before, 12);
    ALARM_VIEW_INDEX_MAP.put(R.id.spinner_minutes_before, 13);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_repeat_type, 14);
    ALARM_VIEW_INDEX_MAP.put(R.id.repeat_switch, 15);
    ALARM_VIEW_INDEX_MAP.put(R.id.selector_sound, 16);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_sound_name, 17);
    ALARM_VIEW_INDEX_MAP.put(R.id.selector_name, 18);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_input_description, 19);
    ALARM_VIEW_INDEX_MAP.put(R.id.selector_category, 20);
    ALARM_VIEW_INDEX_MAP.put(R.id.img_category, 21);
    ALARM_VIEW_INDEX_MAP.put(R.id.txt_category_name, 22);
    ALARM_VIEW_INDEX_MAP.put(R.id.icon_display_category, 23);
    ALARM_VIEW_INDEX_MAP.put(R.id.grid_category, 24);
    ALARM_VIEW_INDEX_MAP.put(R.id.btn_delete, 25);
    ALARM_VIEW_INDEX_MAP.put(R.id.btn_save, 26);
  }
  
  public AlarmEditBinding(DataBindingComponent bindingComponent, View root)
  {
    // 27 is the highest slot (26) plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, null, ALARM_VIEW_INDEX_MAP));
  }
  
  // Receives the views resolved by mapBindings
  private AlarmEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // An example of the position rule: slot 2 (active_switch) feeds activeSwitch and slot 15
    // (repeat_switch) feeds repeatSwitch. Both are Switch, so swapping them would still compile.
    // Likewise slots 3 and 5 both go to RoundedCornersLinearLayout parameters.
    super(bindingComponent, root, (Switch)bindings[2], (RoundedCornersLinearLayout)bindings[25], (Button)bindings[26], (ExpandableGridView)bindings[24], (ImageView)bindings[21], (Switch)bindings[15], (NestedScrollView)bindings[1], (LinearLayout)bindings[20], (LinearLayout)bindings[16], (Spinner)bindings[13], (QUANEFENTextView)bindings[7], (TextView)bindings[4], (QUANEFENTextView)bindings[6], (QUANEFENTextView)bindings[8], (QUANEFENTextView)bindings[9], (QUANEFENTextView)bindings[10], (QUANEFENTextView)bindings[22], (QUANEFENTextView)bindings[11], (TextInput)bindings[19], (QUANEFENTextView)bindings[14], (TextView)bindings[17], (RoundedCornersLinearLayout)bindings[3], (RoundedCornersLinearLayout)bindings[5]);
    ((LinearLayout)bindings[0]).setTag(null);
    // Registers the binding on its root so that DataBindingUtil.getBinding(root) finds this
    // instance.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Must come after super, because requestRebind relies on state the superclass constructor sets
    // up.
    invalidateAll();
  }
  
  @Override
  protected final void executeBindings()
  {
    synchronized (this)
    {
      // Clears the pending state. No view is written, because the binding has no variables.
      dirtyFlags = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // True from construction until the first executeBindings, because invalidateAll leaves the
      // flag at 1.
      return dirtyFlags != 0L;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // Any nonzero value means pending. Here 1 stands for the whole binding.
      dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected final boolean onFieldChange(int fieldId, Object object, int localFieldId)
  {
    // There are no observed fields, so no change is ever reported.
    return false;
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, because NO_VARIABLES is zero.
        return false;
    }
}
