/*
 * Writes a home clock card's time, AM/PM mark, timezone, edit state and visibility from four
 * variables. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock and then updates only the views whose
 * bits are set. The clock and timezone observables are registered as local fields 0 and 1, so a
 * change in either sets the same bit as its setter, which is how a ticking clock refreshes the
 * time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.alarm.EorzeaClockData;
import app.ui.util.EorzeaTimezone;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * Fills home_clock from its variables. The clock and the timezone are observed, so each tick of
 * the clock rebinds the time.
 */
public class HomeClockBinding2 extends HomeClockBinding {

    /**
     * Puts the three text views into slots 1 to 3 of the array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_clock_time, 1);
        sViewsWithIds.put(R.id.txt_clock_ampm, 2);
        sViewsWithIds.put(R.id.txt_clock_timezone, 3);
    }

    private long mDirtyFlags = -1L;

    public HomeClockBinding2(DataBindingComponent bindingComponent, View root) {
        // The array has four slots; slots 1 to 3 hold the texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private HomeClockBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for the clock observable and one for the timezone observable.
        super(bindingComponent, root, 2, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3f covers all four variable bits, 0x1 to 0x8, so the first pass writes every view,
            // including the LT fallback and the visibility default.
            mDirtyFlags = 0x3fL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        // No variable can be set by id; only the typed setters below change values.
        return false;
    }

    @Override
    public void setClockData(ObservableField<EorzeaClockData> clockData) {
        // Registering moves the listener from the previous observable to this one, so a replaced
        // clock no longer causes rebinds.
        updateRegistration(0, clockData);
        mClockData = clockData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setTimezone(ObservableField<EorzeaTimezone> timezone) {
        updateRegistration(1, timezone);
        mTimezone = timezone;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setEditMode(Boolean editMode) {
        mEditMode = editMode;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setClockVisible(Boolean clockVisible) {
        mClockVisible = clockVisible;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0 && localFieldId != 1) {
            return false;
        }
        synchronized (this) {
            // Field 0 maps to the clock bit 0x1 and field 1 to the timezone bit 0x2. Any other id
            // returns false and causes no rebind.
            mDirtyFlags |= (localFieldId == 0 ? 0x1L : 0x2L);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means a bit set while the views are being
            // written is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            EorzeaClockData clock = mClockData != null ? mClockData.get() : null;
            // A null observable or a null value clears both texts.
            if (timeText != null) timeText.setText(clock != null ? clock.getTimeString() : null);
            if (ampmText != null) ampmText.setText(clock != null ? clock.getAmpmString() : null);
        }
        if ((dirtyFlags & 0x2L) != 0 && timezoneText != null) {
            EorzeaTimezone timezone = mTimezone != null ? mTimezone.get() : null;
            // With no timezone the name of EorzeaTimezone.LT is shown, so a null value displays
            // "LT".
            timezoneText.setText((timezone != null ? timezone : EorzeaTimezone.LT).name());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only Boolean.TRUE counts; null or false deactivates the card and hides the delete
            // button, which is looked up by id on each pass and may be absent.
            getRoot().setActivated(Boolean.TRUE.equals(mEditMode));
            // The card's delete button shows on the edit screen.
            View delete = getRoot().findViewById(R.id.btn_delete);
            if (delete != null) delete.setVisibility(Boolean.TRUE.equals(mEditMode) ? View.VISIBLE : View.GONE);
        }
        // INVISIBLE rather than GONE keeps the time's space, so the card's layout does not shift
        // while the time is hidden.
        if ((dirtyFlags & 0x8L) != 0 && timeText != null) {
            // Shown unless set to false.
            timeText.setVisibility(Boolean.FALSE.equals(mClockVisible) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
