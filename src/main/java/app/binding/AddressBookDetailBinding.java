/*
 * Binds the address book detail layout to AbstractAddressBookDetailBinding by resolving its views
 * once. The public constructor has ViewDataBinding.mapBindings walk the inflated tree and place
 * each view into an array slot, using the static map from view id to slot. The private constructor
 * casts those slots into the superclass fields, clears the binding tags, registers this binding on
 * the root and schedules a first rebind. The dirty flag is read and written under the instance
 * lock: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class AddressBookDetailBinding
  extends AbstractAddressBookDetailBinding
{
  /**
   * Maps view ids to array slots. Slots 0 to 2 are not listed, because mapBindings fills them from
   * the views' binding tags.
   */
  public static final SparseIntArray ADDRESS_BOOK_VIEW_INDEX_MAP = new SparseIntArray();
  /**
   * Starts with every bit set, so hasPendingBindings() is true before invalidateAll() first runs.
   */
  public long dirtyFlags = -1L;
  
  static {
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.img_character_unknown, 3);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.img_character, 4);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.view_character_header, 5);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.view_login_status, 6);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.sign_login_status, 7);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.icon_login_status, 8);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.txt_login_status, 9);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.view_contact_status, 10);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.txt_contact_status, 11);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.btn_character_zoom, 12);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.view_information, 13);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.txt_character_name, 14);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.txt_world_name, 15);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.recycler_address_book_group_list, 16);
    ADDRESS_BOOK_VIEW_INDEX_MAP.put(R.id.btn_webview_open, 17);
  }
  
  public AddressBookDetailBinding(DataBindingComponent bindingComponent, View root)
  {
    // 18 is the array length, one more than the highest slot (17), so every listed id has a place
    // in the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, ADDRESS_BOOK_VIEW_INDEX_MAP));
  }
  
  // Receives the views resolved by mapBindings
  private AddressBookDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Each cast must match the view class in the layout, or a ClassCastException is thrown while
    // the binding is built.
    super(bindingComponent, root, (QUANEFENAppIcon)bindings[12], (LinearLayout)bindings[17], (QUANEFENAppIcon)bindings[8], (AspectRatioImageView)bindings[4], (View)bindings[3], (RecyclerView)bindings[16], (RoundedCornersLinearLayout)bindings[7], (QUANEFENTextView)bindings[14], (QUANEFENTextView)bindings[11], (QUANEFENTextView)bindings[9], (QUANEFENTextView)bindings[15], (RelativeLayout)bindings[1], (RoundedCornersLinearLayout)bindings[10], (LinearLayout)bindings[13], (RoundedCornersLinearLayout)bindings[6]);
    ((FrameLayout)bindings[0]).setTag(null);
    ((FrameLayout)bindings[2]).setTag(null);
    // characterImageLayout is one of the superclass fields assigned above. Its binding tag is
    // cleared in the same way as those of slots 0 and 2.
    characterImageLayout.setTag(null);
    // Lets DataBindingUtil.getBinding(root) return this instance.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Replaces the all-ones starting value with 1 and asks the superclass to schedule
    // executeBindings.
    invalidateAll();
  }
  
  @Override
  protected final void executeBindings()
  {
    synchronized (this)
    {
      // Only resets the flag. With no variables, there are no view values to write.
      dirtyFlags = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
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
    // No observable fields are registered, so false reports that nothing changed.
    return false;
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The binding accepts no variables, so every id is rejected with false.
        return false;
    }
}
