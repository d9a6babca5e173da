/*
 * Holds the views of the home menu editing screen and the page state that its layout binds to. The
 * constructor stores each view once in a final field. It passes zero local fields to
 * ViewDataBinding, so this base reserves no slots for observables. setMenu is abstract, so how the
 * page state reaches the views is up to the concrete binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.quanefen.sight.view.EditHomeMenuActivity;

/**
 * Base binding of activity_edit_home_menu: the page buttons, the page counters and the pager.
 */
public abstract class EditHomeMenuBinding extends ViewDataBinding {
    public final ImageView badgeNew;
    public final QUANEFENAppIcon addPageButton;
    public final QUANEFENAppIcon nextPageButton;
    public final QUANEFENAppIcon previousPageButton;
    public final QUANEFENAppIcon removePageButton;
    public final AspectRatioImageView imgBackgroundBlur;
    public final QUANEFENTextView txtNewFeatureCount;
    public final RoundedCornersLinearLayout viewNewFeatureCount;
    public final ViewPager2 viewpagerPages;

    /** The page state; set through setMenu. */
    protected EditHomeMenuActivity.ViewData menu;

    protected EditHomeMenuBinding(Object bindingComponent, View root, ImageView badgeNew,
                                  QUANEFENAppIcon addPageButton, QUANEFENAppIcon nextPageButton,
                                  QUANEFENAppIcon previousPageButton, QUANEFENAppIcon removePageButton,
                                  AspectRatioImageView imgBackgroundBlur, QUANEFENTextView txtNewFeatureCount,
                                  RoundedCornersLinearLayout viewNewFeatureCount, ViewPager2 viewpagerPages) {
        // Zero local fields means updateRegistration has no valid id in any binding built on this
        // constructor.
        super(bindingComponent, root, 0);
        this.badgeNew = badgeNew;
        this.addPageButton = addPageButton;
        this.nextPageButton = nextPageButton;
        this.previousPageButton = previousPageButton;
        this.removePageButton = removePageButton;
        this.imgBackgroundBlur = imgBackgroundBlur;
        this.txtNewFeatureCount = txtNewFeatureCount;
        this.viewNewFeatureCount = viewNewFeatureCount;
        this.viewpagerPages = viewpagerPages;
    }

    /**
     * The protected menu field is where an implementation can keep the value for its binding pass.
     */
    public abstract void setMenu(EditHomeMenuActivity.ViewData menu);
}
