/*
 * Concrete binding for the header layout. mapBindings resolves five slots from the inflated tree
 * through LODESTONE_VIEW_INDEX_MAP. The private constructor passes the two icon buttons and the
 * web view to AbstractLodestoneHeaderBinding, clears the top LinearLayout's tag, attaches itself
 * to the root and schedules a rebind. Calls to invalidateAll, executeBindings and
 * hasPendingBindings coordinate through one dirty flag held under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class LodestoneHeaderBinding
  extends AbstractLodestoneHeaderBinding
{
  /**
   * Slots 1 to 4 are filled from the view ids. Slot 0 is the tagged top view.
   */
  public static final SparseIntArray LODESTONE_VIEW_INDEX_MAP = new SparseIntArray();
  /**
   * All bits are set until invalidateAll in the constructor sets the value to 1.
   */
  public long dirtyFlags = -1L;
  
  static {
    LODESTONE_VIEW_INDEX_MAP.put(R.id.view_lodestone_header, 1);
    LODESTONE_VIEW_INDEX_MAP.put(R.id.btn_header_close, 2);
    LODESTONE_VIEW_INDEX_MAP.put(R.id.btn_header_link, 3);
    LODESTONE_VIEW_INDEX_MAP.put(R.id.web_view, 4);
  }
  
  public LodestoneHeaderBinding(DataBindingComponent bindingComponent, View root)
  {
    // 5 slots: the highest mapped index is 4, plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, LODESTONE_VIEW_INDEX_MAP));
  }
  
  // Receives the views resolved by mapBindings
  private LodestoneHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // closeButton takes slot 2 and linkButton takes slot 3. Both are QUANEFENAppIcon, so an
    // exchange would still compile and swap the buttons.
    super(bindingComponent, root, (QUANEFENAppIcon)bindings[2], (QUANEFENAppIcon)bindings[3], (CommonEmbeddedWebView)bindings[4]);
    ((LinearLayout)bindings[0]).setTag(null);
    // Registers the binding on the root view for DataBindingUtil.getBinding.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Marks the binding dirty and requests the first executeBindings.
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
      // Reports pending work until executeBindings resets the flag to 0.
      return dirtyFlags != 0L;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // The value 1 is the only dirty bit this binding uses.
      dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected final boolean onFieldChange(int fieldId, Object object, int localFieldId)
  {
    // With no observed fields, a change is never reported.
    return false;
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The binding declares no variables, so every id returns false.
        return false;
    }
}
