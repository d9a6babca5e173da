/*
 * Shows the next alarm and the number of alarms on the home alarm card, and toggles the included
 * home_button_delete header and the content frame. The item and count observables are local fields
 * 1 and 2; their setters and onFieldChange feed the same dirty bits. executeBindings writes only
 * the views whose bit, or the all bit 0x10, is set. The included header is a child binding: it is
 * invalidated along with this one, counted in hasPendingBindings, and run at the end of each pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.dto.EorzeaAlarmDto;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import java.util.Locale;

/**
 * Fills the home alarm card: the next alarm's time and description and the number of alarms. In
 * edit mode the delete mark of the included header shows.
 */
public class HomeEorzeaAlarmBinding extends ItemCardBindingBase {

    /**
     * The array has eleven slots. Slot 1 is the included home_button_delete binding, declared
     * under the view at index 0, the root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"home_button_delete"}, new int[]{1}, new int[]{R.layout.home_button_delete});
        // Slots 2 to 9 take the card's views in the order the base constructor expects them.
        sViewsWithIds.put(R.id.img_alarm_icon, 2);
        sViewsWithIds.put(R.id.icon_alarm, 3);
        sViewsWithIds.put(R.id.txt_alarm_title, 4);
        sViewsWithIds.put(R.id.txt_alarm_time, 5);
        sViewsWithIds.put(R.id.txt_alarm_count, 6);
        sViewsWithIds.put(R.id.txt_alarm_footer, 7);
        sViewsWithIds.put(R.id.txt_alarm_action, 8);
        sViewsWithIds.put(R.id.frame_alarm_content, 9);
    }

    // 0x1 items, 0x2 count, 0x4 enabled, 0x8 visible, 0x10 all
    private long mDirtyFlags = -1L;

    public HomeEorzeaAlarmBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private HomeEorzeaAlarmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (HomeButtonDeleteBinding) bindings[1], (ImageView) bindings[2],
                (QUANEFENAppIcon) bindings[3], (QUANEFENTextView) bindings[4], (QUANEFENTextView) bindings[5],
                (TextView) bindings[6], (QUANEFENTextView) bindings[7], (QUANEFENTextView) bindings[8],
                (FrameLayout) bindings[9]);
        if (includedHeader != null) {
            // Makes this binding the header's container, so the header is bound as part of this
            // binding's passes.
            setContainedBinding(includedHeader);
        }
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x10 is set, yet every group in executeBindings tests it (0x11 for the alarm,
            // 0x12 for the count), so this one bit refreshes everything.
            mDirtyFlags = 0x10L;
        }
        if (includedHeader != null) {
            includedHeader.invalidateAll();
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card is pending if it has dirty bits of its own or if the header has pending
        // bindings.
        return includedHeader != null && includedHeader.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables can be set only through the typed setters.
        return false;
    }

    @Override
    public void setObservableItems(ObservableField<EorzeaAlarmDto> observableItems) {
        // Local field 1 maps back to dirty bit 0x1 in onFieldChange, so a change in the alarm
        // rebinds the same views as this setter.
        updateRegistration(1, observableItems);
        this.observableItems = observableItems;
        markDirty(0x1L);
    }

    @Override
    public void setObservableCount(ObservableField<Integer> observableCount) {
        updateRegistration(2, observableCount);
        this.observableCount = observableCount;
        markDirty(0x2L);
    }

    @Override
    public void setEnabledFlag(Boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
        markDirty(0x4L);
    }

    @Override
    public void setVisibleFlag(Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
        markDirty(0x8L);
    }

    private void markDirty(long bit) {
        synchronized (this) {
            mDirtyFlags |= bit;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 1 (items) sets 0x1 and field 2 (count) sets 0x2. Any other id returns false.
        if (localFieldId == 1 || localFieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= localFieldId == 1 ? 0x1L : 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x11L) != 0) {
            EorzeaAlarmDto alarm = observableItems != null ? observableItems.get() : null;
            if (titleText != null) {
                titleText.setText(alarm != null ? alarm.getDescription() : null);
            }
            if (subtitleText != null) {
                // Locale.US keeps the digits ASCII. For example, adjusted hours 7 and mins 5 give
                // "07:05".
                subtitleText.setText(alarm != null
                        ? String.format(Locale.US, "%02d:%02d", alarm.getAdjustedHours(), alarm.getMins()) : null);
            }
        }
        if ((dirtyFlags & 0x12L) != 0 && countText != null) {
            Integer count = observableCount != null ? observableCount.get() : null;
            // safeUnbox turns a null count into 0, so the text reads "0" rather than being empty.
            countText.setText(String.valueOf(safeUnbox(count)));
        }
        if ((dirtyFlags & 0x14L) != 0 && includedHeader != null) {
            // A null enabledFlag unboxes to false, so the delete header stays GONE unless the flag
            // is set to true.
            includedHeader.getRoot().setVisibility(safeUnbox(enabledFlag) ? View.VISIBLE : View.GONE);
        }
        // INVISIBLE rather than GONE keeps the frame's space, so the card keeps its size.
        if ((dirtyFlags & 0x18L) != 0 && contentFrame != null) {
            // Hidden only when set to false.
            contentFrame.setVisibility(Boolean.FALSE.equals(visibleFlag) ? View.INVISIBLE : View.VISIBLE);
        }
        if (includedHeader != null) {
            // Runs the header's bindings on every pass, after this card's views, even when none of
            // this card's bits were set.
            executeBindingsOn(includedHeader);
        }
    }
}
