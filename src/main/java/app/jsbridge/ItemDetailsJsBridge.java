/*
 * Takes a load result from JavaScript for ItemDetailsActivity. When that activity is current, it
 * shows its content and then either hides the web view behind an HTTP error warning or shows the
 * web view and clears the warning.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.view.ItemDetailsActivity;

public final class ItemDetailsJsBridge extends JsBridge {

  @Override
  @JavascriptInterface
  public void evaluate(String data) {
    Activity activity;
    try {
      // The foreground activity is fetched at call time, and a null or failing lookup returns
      // without effect.
      activity = SightApplication.ACTIVITY_TRACKER.getLifecycle().currentActivity;
      if (activity == null) return;
    } catch (Exception ignored) {
      return;
    }

    try {
      if (!(activity instanceof ItemDetailsActivity)) return;
      ItemDetailsActivity itemDetailsActivity = (ItemDetailsActivity) activity;
      // Only "true", ignoring case, counts as an error; null or any other text does not.
      boolean hasError = Boolean.valueOf(data);
      // Runs before the branch, so content is shown on both success and error.
      itemDetailsActivity.showContent();

      if (hasError) {
        if (itemDetailsActivity.webView != null) itemDetailsActivity.webView.setVisibility(View.GONE);

        itemDetailsActivity.showWarning(
            "Webview_HttpError_LDST", null, new unnamed.ActionClickListener(itemDetailsActivity, 22));
      } else {
        if (itemDetailsActivity.webView != null) itemDetailsActivity.webView.setVisibility(View.VISIBLE);
        itemDetailsActivity.hideWarning();
      }
    } catch (Exception ignored) {
    }
  }

  public ItemDetailsJsBridge(Context context) {
    super(context);
  }
}
