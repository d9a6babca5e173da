/*
 * Declares the views and variables of one home menu button for a concrete binding to fill. Four
 * variables (badge, opt, hint and label) are ObservableFields, so a subclass can observe them and
 * redraw when they change. Param, detail and the two Booleans are plain values. Each setter is
 * abstract, each getter returns its protected field, and that field is null until a subclass
 * stores a value. inflate uses DataBindingUtil with the default component, so it returns whatever
 * binding the library creates for home_menu_button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.settings.HomeMenuButtonLayoutParam;
import app.settings.MenuButtonOptionParam;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * Binding of home_menu_button: the icon, name, badge and status of one home menu button, coloured
 * by the home style's label and hint colours.
 */
public abstract class HomeMenuButtonBinding extends ViewDataBinding {
    public final QUANEFENAppIcon iconView;
    public final TextView titleView;
    public final TextView badgeView;
    public final View statusView;
    public final View newFeatureView;
    public final View deleteButton;

    protected HomeMenuButtonLayoutParam mParam;
    protected MenuButtonOptionParam mDetail;
    protected ObservableField<Integer> mBadge;
    protected ObservableField<Integer> mOpt;
    /**
     * HomeMenuButtonBinding2 passes the hint and label strings to ResourceUtil.getColor to colour
     * the icon and the title.
     */
    protected ObservableField<String> mHint;
    protected ObservableField<String> mLabel;
    protected Boolean mOn;
    protected Boolean mNewFeatureVisible;

    /**
     * localFieldCount sets how many observables the subclass can register. The view arguments come
     * from the array that its mapBindings call fills.
     */
    protected HomeMenuButtonBinding(Object bindingComponent, View root, int localFieldCount,
                                    QUANEFENAppIcon iconView, TextView titleView, TextView badgeView,
                                    View statusView, View newFeatureView, View deleteButton) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.badgeView = badgeView;
        this.statusView = statusView;
        this.newFeatureView = newFeatureView;
        this.deleteButton = deleteButton;
    }

    public HomeMenuButtonLayoutParam getParam() {
        return mParam;
    }

    public MenuButtonOptionParam getDetail() {
        return mDetail;
    }

    public ObservableField<Integer> getBadge() {
        return mBadge;
    }

    public ObservableField<Integer> getOpt() {
        return mOpt;
    }

    public ObservableField<String> getHint() {
        return mHint;
    }

    public ObservableField<String> getLabel() {
        return mLabel;
    }

    public Boolean getOn() {
        return mOn;
    }

    public Boolean getNewFeatureVisible() {
        return mNewFeatureVisible;
    }

    public abstract void setParam(HomeMenuButtonLayoutParam param);

    public abstract void setDetail(MenuButtonOptionParam detail);

    public abstract void setBadge(ObservableField<Integer> badge);

    public abstract void setOpt(ObservableField<Integer> opt);

    public abstract void setHint(ObservableField<String> hint);

    public abstract void setLabel(ObservableField<String> label);

    public abstract void setOn(Boolean on);

    public abstract void setNewFeatureVisible(Boolean newFeatureVisible);

    /**
     * attachToRoot behaves as in LayoutInflater: when true, the button is added to root.
     */
    public static HomeMenuButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_menu_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
