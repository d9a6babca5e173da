/*
 * Base for objects exposed to JavaScript: it holds a context and declares the evaluate entry
 * point.
 */
package app.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

public abstract class JsBridge {

  public final Context context;

  public JsBridge(Context context) {
    this.context = context;
  }

  @JavascriptInterface
  public abstract void evaluate(String data);
}
