/*
 * Concrete binding for one alarm row. mapBindings fills a 13-slot array using the view id map, and
 * the private constructor casts nine of those slots into AbstractAlarmInfoBinding's fields by
 * position. After that it clears the top frame's tag, links the binding to the root and schedules
 * a rebind. The only runtime state is dirtyFlags, and every access to it is under the instance
 * lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class AlarmInfoBinding
  extends AbstractAlarmInfoBinding
{
  /**
   * Slot 0 is left for the tagged top FrameLayout. Slots 1 to 12 come from the view ids.
   */
  public static final SparseIntArray ALARM_INFO_VIEW_INDEX_MAP = new SparseIntArray();
  /**
   * All bits are set at first, so the row reports pending bindings until a rebind runs.
   */
  public long dirtyFlags = -1L;
  
  static {
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.icon_alarm_repeat, 1);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.txt_alarm_timezone, 2);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.txt_alarm_time, 3);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.txt_alarm_ampm, 4);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.txt_alarm_reminder, 5);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.view_switch_alarm, 6);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.switch_alarm, 7);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.icon_alarm_caution, 8);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.icon_alarm_link, 9);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.view_alarm_info, 10);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.icon_alarm_category, 11);
    ALARM_INFO_VIEW_INDEX_MAP.put(R.id.txt_alarm_name, 12);
  }
  
  public AlarmInfoBinding(DataBindingComponent bindingComponent, View root)
  {
    // 13 slots: the highest index is 12, plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, ALARM_INFO_VIEW_INDEX_MAP));
  }
  
  // Receives the views resolved by mapBindings
  private AlarmInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // ampmText takes slot 4 and timeText takes slot 3. Both are QUANEFENTextView, so an off-by-one
    // here would compile and show the time in the wrong view.
    super(bindingComponent, root, (ImageView)bindings[11], (QUANEFENAppIcon)bindings[8], (QUANEFENAppIcon)bindings[1], (Switch)bindings[7], (QUANEFENTextView)bindings[4], (QUANEFENTextView)bindings[12], (TextView)bindings[5], (QUANEFENTextView)bindings[3], (QUANEFENTextView)bindings[2]);
    ((FrameLayout)bindings[0]).setTag(null);
    // Lets DataBindingUtil.getBinding(root) recover this binding from the row view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Sets the flag to 1 and schedules executeBindings for the next frame.
    invalidateAll();
  }
  
  @Override
  protected final void executeBindings()
  {
    // Shares its lock with hasPendingBindings() and invalidateAll().
    synchronized (this)
    {
      dirtyFlags = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Reads the flag under the same lock used by the writers, so a concurrent reset is never
      // half seen.
      return dirtyFlags != 0L;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // Sets the single bit that marks the whole binding as dirty.
      dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected final boolean onFieldChange(int fieldId, Object object, int localFieldId)
  {
    // No observable fields are registered, so false is always returned.
    return false;
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any id is rejected.
        return false;
    }
}
