/*
 * Takes a load result from JavaScript. When the tracked current activity is a
 * NewArrivalNewsActivity, it hides that activity's loading view and then shows either the web view
 * or an HTTP error warning.
 */
package app.jsbridge;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import app.listeners.NewArrivalNewsActivity;

import com.quanefen.sight.SightApplication;

public final class ActivityJsBridge extends JsBridge {

  public ActivityJsBridge(NewArrivalNewsActivity activity) {
    super(activity);
  }

  @Override
  @JavascriptInterface
  public void evaluate(String data) {
    Activity activity;
    try {
      // The activity is looked up on each call instead of being held, and a null or failed lookup
      // ends the call quietly.
      activity = SightApplication.ACTIVITY_TRACKER.getLifecycle().currentActivity;
      if (activity == null) return;
    } catch (Exception ignored) {
      return;
    }

    try {
      if (!(activity instanceof NewArrivalNewsActivity)) return;
      NewArrivalNewsActivity activityTyped = ((NewArrivalNewsActivity) activity);
      // Only "true", in any case, gives true; any other text, including null, means no error.
      boolean hasError = Boolean.valueOf(data);
      activityTyped.hideLoadingView();

      if (hasError) {
        if (activityTyped.webView != null) activityTyped.webView.setVisibility(View.GONE);

        activityTyped.showWarning(
            "Webview_HttpError_LDST", null, new unnamed.ClickDispatcher(activityTyped, 26));
      } else {
        if (activityTyped.webView != null) activityTyped.webView.setVisibility(View.VISIBLE);
        activityTyped.hideWarning();
      }

    } catch (Exception ignored) {
    }
  }
}
