/*
 * Declares the views and variables of a home clock card for a concrete binding to fill. The clock
 * data and the timezone are ObservableFields so that a subclass can observe them; edit mode and
 * visibility are plain Booleans. Each setter is abstract, and each getter only reads its protected
 * field. inflate goes through DataBindingUtil with the default component, so it returns whatever
 * binding the library creates for home_clock.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.alarm.EorzeaClockData;
import app.ui.util.EorzeaTimezone;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * Binding of home_clock: the time, the AM/PM mark and the timezone of a home clock card.
 */
public abstract class HomeClockBinding extends ViewDataBinding {

    public final TextView timeText;
    public final TextView ampmText;
    public final TextView timezoneText;

    protected ObservableField<EorzeaClockData> mClockData;
    protected ObservableField<EorzeaTimezone> mTimezone;
    protected Boolean mEditMode;
    protected Boolean mClockVisible;

    /**
     * The subclass chooses localFieldCount, the number of observables it may register with
     * updateRegistration.
     */
    protected HomeClockBinding(Object bindingComponent, View root, int localFieldCount,
                               TextView timeText, TextView ampmText, TextView timezoneText) {
        super(bindingComponent, root, localFieldCount);
        this.timeText = timeText;
        this.ampmText = ampmText;
        this.timezoneText = timezoneText;
    }

    public ObservableField<EorzeaClockData> getClockData() {
        return mClockData;
    }

    public ObservableField<EorzeaTimezone> getTimezone() {
        return mTimezone;
    }

    public Boolean getEditMode() {
        return mEditMode;
    }

    public Boolean getClockVisible() {
        return mClockVisible;
    }

    public abstract void setClockData(ObservableField<EorzeaClockData> clockData);

    public abstract void setTimezone(ObservableField<EorzeaTimezone> timezone);

    public abstract void setEditMode(Boolean editMode);

    public abstract void setClockVisible(Boolean clockVisible);

    /**
     * attachToRoot behaves as in LayoutInflater: when true, the card is added to root.
     */
    public static HomeClockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_clock, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
