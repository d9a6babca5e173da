/*
 * Abstract binding for the inner drawer layout. It holds an image view, an icon view, five text
 * views and the selected item, and leaves the mapping of that item onto the views to its subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.settings.AccountBlacklistStore;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Binding for drawer_home_inner. DrawerHomeBinding calls setSelectedItem on it from its own executeBindings()
 * when its item changed or was invalidated.
 */
public abstract class DrawerHomeInnerBinding extends ViewDataBinding {

    public final ImageView avatarImage;
    public final QUANEFENAppIcon statusIcon;
    public final QUANEFENTextView nameText;
    public final QUANEFENTextView levelText;
    public final QUANEFENTextView jobText;
    public final QUANEFENTextView zoneText;
    public final QUANEFENTextView timeText;
    public AccountBlacklistStore selectedItem;

    public DrawerHomeInnerBinding(Object bindingComponent, View view,
                                  ImageView avatarImage, QUANEFENAppIcon statusIcon,
                                  QUANEFENTextView nameText, QUANEFENTextView levelText,
                                  QUANEFENTextView jobText, QUANEFENTextView zoneText,
                                  QUANEFENTextView timeText) {
        // Seven is the number of local observable field slots reserved with the library for this
        // binding.
        super(bindingComponent, view, 7);
        this.avatarImage = avatarImage;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
        this.levelText = levelText;
        this.jobText = jobText;
        this.zoneText = zoneText;
        this.timeText = timeText;
    }

    /**
     * The item may be null, since DrawerHomeBinding forwards its own field without checking it.
     */
    public abstract void setSelectedItem(AccountBlacklistStore selectedItem);

}
