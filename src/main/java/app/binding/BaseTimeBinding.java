/*
 * Concrete binding for the base time layout, which has a single text view. mapBindings fills two
 * slots: slot 0 for the tagged top FrameLayout and slot 1 for the view id in the map. The private
 * constructor passes slot 1 to AbstractBaseTimeBinding, clears the top frame's tag, registers on
 * the root and calls invalidateAll. After that, dirtyFlags goes back and forth between 1 and 0
 * under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class BaseTimeBinding
  extends AbstractBaseTimeBinding
{
  public static final SparseIntArray BASE_TIME_VIEW_INDEX_MAP = new SparseIntArray();
  /**
   * Nonzero from the start, so hasPendingBindings() is true until executeBindings() clears it.
   */
  public long dirtyFlags = -1L;
  
  static {
    // txt_base_time is the only id-mapped view.
    BASE_TIME_VIEW_INDEX_MAP.put(R.id.txt_base_time, 1);
  }
  
  public BaseTimeBinding(DataBindingComponent bindingComponent, View root)
  {
    // 2 slots: index 0 for the top view and index 1 for the text.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, BASE_TIME_VIEW_INDEX_MAP));
  }
  
  // Receives the views resolved by mapBindings
  private BaseTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The text view in slot 1 is the superclass's only view field.
    super(bindingComponent, root, (QUANEFENTextView)bindings[1]);
    ((FrameLayout)bindings[0]).setTag(null);
    // Must run before invalidateAll so that getBinding(root) already works when the first rebind
    // happens.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  protected final void executeBindings()
  {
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
      // False only after executeBindings has run and nothing has been invalidated since.
      return dirtyFlags != 0L;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected final boolean onFieldChange(int fieldId, Object object, int localFieldId)
  {
    return false;
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
