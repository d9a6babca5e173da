/*
 * Passes a load result from JavaScript to NewsActivity.onPageLoaded, but only when the tracked
 * current activity is a NewsActivity.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.view.NewsActivity;

/** Bridge between Javascript and Android code, specific to {@link NewsActivity} */
public final class NewsJsBridge extends JsBridge {

  @Override
  @JavascriptInterface
  public void evaluate(String data) {
    Activity activity;
    try {
      // Resolved on every call; a null activity or an exception during lookup ends the call
      // quietly.
      activity = SightApplication.ACTIVITY_TRACKER.getLifecycle().currentActivity;
      if (activity == null) return;
    } catch (Exception ignored) {
      return;
    }

    try {
      // Any other activity is ignored, and Boolean.valueOf gives true only for "true", in any
      // case.
      if (!(activity instanceof NewsActivity)) return;
      ((NewsActivity) activity).onPageLoaded(Boolean.valueOf(data));
    } catch (Exception ignored) {
    }
  }

  public NewsJsBridge(Context context) {
    super(context);
  }
}
