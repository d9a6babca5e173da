package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quanefen.sight.common.ui.app.LoadingIcon;
import com.quanefen.sight.common.ui.app.SightWebView;
import com.quanefen.sight.common.ui.app.Warning;

/**
 * Binding of the embedded web view layout: a loading icon, a warning and the web view, shown by
 * the load state it observes (see EmbeddedWebViewBinding).
 */
public abstract class ChatRowCopyAction
  extends ViewDataBinding
{
  public final LoadingIcon loadingIcon;
  public final Warning warning;
  public final SightWebView webView;

  /** The observed load state; null until setLoadState is called. */
  protected LiveData<?> mLoadState;

  public ChatRowCopyAction(Object bindingComponent, View root, LoadingIcon loadingIcon, Warning warning, SightWebView webView)
  {
    // One observed field: the load state.
    super(bindingComponent, root, 1);
    this.loadingIcon = loadingIcon;
    this.warning = warning;
    this.webView = webView;
  }

  public abstract void setLoadState(LiveData<?> loadState);

  /** The only variable is the load state. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variable instanceof LiveData) {
      setLoadState((LiveData<?>) variable);
      return true;
    }
    return false;
  }
}
