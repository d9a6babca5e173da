/*
 * WebView client that links page events of a SightWebView to the login screen and to the view's
 * JavaScript bridge. onPageStarted clears the view's isLoading flag and, on the OAuth auth page,
 * hides the login container and web view; onPageFinished shows them again on the OAuth login page,
 * hands the body text to the page on the API auth page, and otherwise passes isLoading to the
 * bridge. Main-frame load and HTTP errors set isLoading to true and pass the failing URL to
 * handleLoginUrl while the login activity is current. Navigation stays in the view for
 * allow-listed URLs and otherwise goes to an authenticator app or a view intent.
 */
package app.ui2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.ui.app.SightWebView;
import com.quanefen.sight.common.util.AppConfig;
import com.quanefen.sight.common.util.ToastUtil;
import com.quanefen.sight.view.LoginActivity;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import app.ui.util.ServiceUrls;
import app.jsbridge.ActivityJsBridge;
import app.jsbridge.ItemDetailsJsBridge;
import app.jsbridge.JsBridge;
import app.jsbridge.NewsJsBridge;

public final class SightWebViewClient extends WebViewClient
{
    public final SightWebView webView;

    public SightWebViewClient(SightWebView webView) { this.webView = webView; }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // Reset on each page start; the error callbacks set it back to true, and onPageFinished
        // forwards whichever value it holds to the bridge.
        webView.isLoading = false;

        // A substring test against the configured URL, so longer paths or query strings on the
        // OAuth auth page still match.
        boolean isOauthAuth = url.contains(AppConfig.Reader.get("oauth.auth.url"));
        if (!isOauthAuth)
            return;

        // Only the login activity has the container to hide; with any other current activity the
        // page loads with no UI change.
        Activity activity = SightApplication.instance.activityTracker.currentActivity;
        if (!(activity instanceof LoginActivity))
            return;

        LoginActivity loginActivity = (LoginActivity) activity;

        // hide the container on start
        FrameLayout container = loginActivity.findViewById(R.id.view_container);
        container.setVisibility(View.GONE);

        // hide the sightweb on start
        if (loginActivity.webView != null)
            loginActivity.webView.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // With no bridge attached nothing happens on finish, including the OAuth login reveal
        // below.
        JsBridge bridge = webView.webController;
        if (bridge == null)
            return;

        // The checks run in order and each one returns, so an OAuth login page never reaches the
        // API auth or bridge branches.
        boolean isOauthLogin = url.contains(AppConfig.Reader.get("oauth.login.url"));
        if (isOauthLogin)
        {
            final Activity activity = SightApplication.instance.activityTracker.currentActivity;
            if (!(activity instanceof LoginActivity))
                return;

            LoginActivity loginActivity = (LoginActivity)activity;

            // show the container
            FrameLayout container = loginActivity.findViewById(R.id.view_container);
            container.setVisibility(View.VISIBLE);

            // show the sightweb
            if (null != loginActivity.webView)
            {
                loginActivity.webView.setVisibility(View.VISIBLE);
            }

            return;
        }

        boolean isApiAuth = url.contains(AppConfig.Reader.get("api.auth.url"));
        if (isApiAuth)
        {
            // Runs script in the page that hands the body's visible text to
            // window.jsInterface.evaluate.
            view.loadUrl("javascript:window.jsInterface.evaluate(document.body.innerText);");
            return;
        }

        // Item details, news and activity bridges get the same call, evaluate with "true" or
        // "false" from isLoading; any other bridge type gets nothing.
        if (bridge instanceof ItemDetailsJsBridge)
        {
            this.webView.webController.evaluate(String.valueOf(webView.isLoading));
            return;
        }

        if (bridge instanceof NewsJsBridge)
        {
            this.webView.webController.evaluate(String.valueOf(webView.isLoading));
            return;
        }

        if (!(bridge instanceof ActivityJsBridge))
            return;

        this.webView.webController.evaluate(String.valueOf(webView.isLoading));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        // Failures of subresources such as images are ignored; only a main-frame failure sets the
        // flag and may reroute the login flow.
        if (!request.isForMainFrame())
            return;

        String url = request.getUrl().toString();

        webView.isLoading = true;

        Activity activity = SightApplication.instance.activityTracker.currentActivity;
        if (!(activity instanceof LoginActivity))
            return;

        // handleLoginUrl gets both the SightWebView and the callback's WebView, plus the failing
        // URL.
        SightWebView.handleLoginUrl(webView, view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        webView.isLoading = true;

        Activity activity = SightApplication.instance.activityTracker.currentActivity;
        if (!(activity instanceof LoginActivity))
            return;

        SightWebView.handleLoginUrl(webView, view, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response)
    {
        // HTTP error statuses on the main frame are handled like load failures, with the request
        // URL passed on.
        if (!request.isForMainFrame())
            return;

        webView.isLoading = true;

        Activity activity = SightApplication.instance.activityTracker.currentActivity;
        if (!(activity instanceof LoginActivity))
            return;

        SightWebView.handleLoginUrl(webView, view, request.getUrl().toString());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { handler.cancel(); }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Allow-listed URLs load in this same view; returning true tells the WebView the
        // navigation was handled here.
        boolean isAllowed = ServiceUrls.matchesAllowedUrl(url, webView.whiteListPattern);
        if (isAllowed)
        {
            view.loadUrl(url);
            return true;
        }

        Context context = view.getContext();

        // authenticator links are handed to the matching app
        boolean openedExternal = true;
        // Substring tests on the whole URL pick the authenticator app package; the first match
        // wins and ends the method with no browser intent.
        if (url.contains("sqextoken"))
            SightWebView.openExternalApp(webView, context, "com.square_enix_software_token");
        else if (url.contains("googleauthenticator"))
            SightWebView.openExternalApp(webView, context, "com.google.android.apps.authenticator2");
        else if (url.contains("microsoft-authenticator"))
            SightWebView.openExternalApp(webView, context, "com.azure.authenticator");
        else
            openedExternal = false;

        if (openedExternal)
            return true;


        // Remaining URLs go to the system as a browsable view intent; NEW_TASK lets it start from
        // a context that may not be an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android 11, non-http links add REQUIRE_DEFAULT and REQUIRE_NON_BROWSER, so
        // startActivity throws ActivityNotFoundException unless a single default non-browser app
        // can take the link.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            boolean launchBrowserTabs = url.startsWith("http") || url.startsWith("https");

            // non-web links must open in a default, non-browser app
            if (!launchBrowserTabs)
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
            }
        }

        // tried marks a launch attempt or an unresolved http link, success marks a started
        // activity; only tried without success shows the toast.
        boolean tried = false;
        boolean success = false;

        try
        {
            Intent sendIntent = intent;
            // Resolution is done on the view intent.
            ComponentName activity = sendIntent.resolveActivity(view.getContext().getPackageManager());
            // resolveActivity returns null when nothing matches; an unresolved http link then gets
            // the toast, while other unresolved schemes return silently.
            if (activity != null)
            {
                tried = true;
                view.getContext().startActivity(sendIntent);

                success = true;
            }
            else if (url.startsWith("http"))
            {
                tried = true;
            }
            else if (url.startsWith("https"))
            {
                tried = true;
            }
        }
        catch (ActivityNotFoundException e)
        {
            // A launch refused because of the flags above ends here with no toast.
            return true;
        }

        if (!success && tried)
            ToastUtil.showFormattedToast("toast_browse_open_invalid", Toast.LENGTH_LONG, null);

        // Every path returns true, so the WebView never loads on its own a URL routed through this
        // method.
        return true;
    }
}
