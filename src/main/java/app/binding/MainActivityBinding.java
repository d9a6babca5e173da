/*
 * Holds the views of the main screen, along with a view model of type AccountBlacklistStore. The
 * views are a network status alert, a tab layout beside a ViewPager2, stroke-styled title,
 * subtitle and footer texts, images, and frames. Unlike the other bindings here, it passes 4 as
 * the observable field count. That makes the superclass size its field listener table for four
 * observed values. setViewModel is abstract, so the concrete subclass defines how a new view model
 * is applied.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.settings.AccountBlacklistStore;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.NetworkStatusAlert;
import com.quanefen.sight.common.ui.app.StrokeTextView;
import com.google.android.material.tabs.TabLayout;

public abstract class MainActivityBinding
  extends ViewDataBinding
{
  public static final int NO_VARIABLES = 0;
  /**
   * Not final, unlike the view fields, so it can change after construction.
   */
  public AccountBlacklistStore viewModel;
  public final NetworkStatusAlert networkStatusAlert;
  public final FrameLayout contentFrame;
  public final TabLayout tabLayout;
  public final QUANEFENAppIcon appIcon;
  public final StrokeTextView titleText;
  public final AspectRatioImageView backgroundImage;
  public final AspectRatioImageView bannerImage;
  public final View divider;
  public final StrokeTextView subtitleText;
  public final StrokeTextView footerText;
  public final FrameLayout overlayFrame;
  public final ConstraintLayout rootLayout;
  public final LinearLayout bottomLayout;
  public final ViewPager2 viewPager;
  
  /**
   * Arguments are matched by position. titleText, subtitleText and footerText are all
   * StrokeTextView, and backgroundImage and bannerImage are both AspectRatioImageView, so a
   * swapped argument still compiles.
   */
  public MainActivityBinding(Object bindingComponent, View root, NetworkStatusAlert networkStatusAlert, FrameLayout contentFrame, TabLayout tabLayout, QUANEFENAppIcon appIcon, StrokeTextView titleText, AspectRatioImageView backgroundImage, AspectRatioImageView bannerImage, View divider, StrokeTextView subtitleText, StrokeTextView footerText, FrameLayout overlayFrame, ConstraintLayout rootLayout, LinearLayout bottomLayout, ViewPager2 viewPager)
  {
    // 4 sizes the superclass's table of observed local fields.
    super(bindingComponent, root, 4);
    this.networkStatusAlert = networkStatusAlert;
    this.contentFrame = contentFrame;
    this.tabLayout = tabLayout;
    this.appIcon = appIcon;
    this.titleText = titleText;
    this.backgroundImage = backgroundImage;
    this.bannerImage = bannerImage;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.overlayFrame = overlayFrame;
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.viewPager = viewPager;
  }
  
  /**
   * Abstract, so the concrete binding class decides how a new view model reaches viewModel and the
   * views.
   */
  public abstract void setViewModel(AccountBlacklistStore viewModel);
}
