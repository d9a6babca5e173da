package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.quanefen.sight.view.LoginActivity;

public final class LoginJsBridge extends JsBridge {

  @Override
  @JavascriptInterface
  public void evaluate(String jsonString) {
    // Each call starts a new LoginActivity from the stored context and passes the JSON string on
    // unchanged as RESULT_JSON.
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("RESULT_JSON", jsonString);
    context.startActivity(intent);
  }

  public LoginJsBridge(Context context) {
    super(context);
  }
}
