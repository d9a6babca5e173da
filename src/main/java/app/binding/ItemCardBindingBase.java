/*
 * Abstract binding for an alarm card layout. It holds the card's views, including an included
 * header binding, plus four bound values, two of them ObservableFields, whose setters subclasses
 * implement. The getters return the stored values as they are, so each stays null until its setter
 * stores something. inflate builds the card from home_eorzea_alarm.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.dto.EorzeaAlarmDto;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public abstract class ItemCardBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    public final HomeButtonDeleteBinding includedHeader;
    public final ImageView iconImage;
    public final QUANEFENAppIcon appIcon;
    public final QUANEFENTextView titleText;
    public final QUANEFENTextView subtitleText;
    public final TextView countText;
    public final QUANEFENTextView footerText;
    public final QUANEFENTextView actionText;
    public final FrameLayout contentFrame;
    protected ObservableField<EorzeaAlarmDto> observableItems;
    protected ObservableField<Integer> observableCount;
    protected Boolean enabledFlag;
    protected Boolean visibleFlag;

    public ItemCardBindingBase(Object bindingComponent, View view,
                               HomeButtonDeleteBinding includedHeader, ImageView iconImage,
                               QUANEFENAppIcon appIcon, QUANEFENTextView titleText,
                               QUANEFENTextView subtitleText,
                               TextView countText, QUANEFENTextView footerText,
                               QUANEFENTextView actionText,
                               FrameLayout contentFrame) {
        // Three is the number of local observable field slots reserved for this binding.
        super(bindingComponent, view, 3);
        this.includedHeader = includedHeader;
        this.iconImage = iconImage;
        this.appIcon = appIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.footerText = footerText;
        this.actionText = actionText;
        this.contentFrame = contentFrame;
    }

    /**
     * Returns the field holder last stored, not the item; call get() on it for the item.
     */
    public ObservableField<EorzeaAlarmDto> getObservableItems() {
        return observableItems;
    }

    /**
     * Returns the ObservableField holder, which may be null, not the Integer inside it.
     */
    public ObservableField<Integer> getObservableCount() {
        return observableCount;
    }

    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

    public Boolean getVisibleFlag() {
        return visibleFlag;
    }

    /**
     * The getters above read the protected fields, so they show a setter's value only if its
     * implementation stores the value there.
     */
    public abstract void setObservableItems(ObservableField<EorzeaAlarmDto> observableItems);
    public abstract void setObservableCount(ObservableField<Integer> observableCount);
    public abstract void setEnabledFlag(Boolean enabledFlag);
    public abstract void setVisibleFlag(Boolean visibleFlag);

    public static ItemCardBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Builds the binding registered for home_eorzea_alarm with the default component and casts
        // the generic result to this type.
        return DataBindingUtil.inflate(inflater, R.layout.home_eorzea_alarm, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
