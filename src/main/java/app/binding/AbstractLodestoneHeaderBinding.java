/*
 * Holds the views of a header layout: close and link icon buttons and an embedded web view.
 * LodestoneHeaderBinding resolves these views from the inflated tree and passes them through this
 * constructor by position. No observable fields are tracked.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

public abstract class AbstractLodestoneHeaderBinding
  extends ViewDataBinding
{
  public static final int NO_VARIABLES = 0;
  public final QUANEFENAppIcon closeButton;
  public final QUANEFENAppIcon linkButton;
  public final CommonEmbeddedWebView webView;
  
  public AbstractLodestoneHeaderBinding(Object bindingComponent, View root, QUANEFENAppIcon closeButton, QUANEFENAppIcon linkButton, CommonEmbeddedWebView webView)
  {
    super(bindingComponent, root, 0);
    this.closeButton = closeButton;
    this.linkButton = linkButton;
    this.webView = webView;
  }
}
