/*
 * Configures a WebView for the app's pages and offers two static helpers used around navigation.
 * The constructor extends the stock user agent, enables wide-viewport overview layout, makes the
 * background transparent and attaches a SightWebViewClient bound to this view. handleLoginUrl
 * blanks the page and calls the current LoginActivity when a URL matches one of two configured
 * OAuth addresses and a cached offline-retry error entry exists. openExternalApp launches another
 * app, or falls back to that app's store page.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.util.AppConfig;
import com.quanefen.sight.common.util.TextUtil;
import com.quanefen.sight.common.util.ToastUtil;
import com.quanefen.sight.view.LoginActivity;

import java.util.Properties;

import app.activity.SightDataCache;
import app.error.ApiError;
import app.jsbridge.JsBridge;
import app.ui2.SightWebViewClient;

public class SightWebView extends WebView {
    public JsBridge webController;
    public String whiteListPattern;
    public boolean isLoading = false;
    public final Context context;

    public SightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        String userAgent = getSettings().getUserAgentString();

        // The suffix is appended to the existing agent string, so the platform identifier stays in
        // front.
        getSettings().setUserAgentString(
                userAgent + ' ' + TextUtil.appendSkinMode("XIV-Companion for Android")
        );
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setBackgroundColor(0);
        setWebViewClient(new SightWebViewClient(this));
    }

    public void setWhiteListPattern(String pattern) {
        whiteListPattern = pattern;
    }

    public void setSightUserAgent(String userAgent) {
        getSettings();
        String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
        
        // The string is rebuilt from the platform default, so the suffix added in the constructor
        // is replaced, not kept.
        getSettings().setUserAgentString(defaultUserAgent + ' ' + userAgent);
    }

    public static void handleLoginUrl(SightWebView sightWebView, WebView view, String url) {
        Properties config = AppConfig.properties;
        boolean isFullAuthLoginUrl =
                url.contains(AppConfig.ConfigLookup.lookup("oauth.auth.url"));

        // Execution continues only if the URL contains either configured OAuth address; any other
        // URL returns untouched.
        if (!isFullAuthLoginUrl) {
            boolean isSSOLoginUrl =
                    url.contains(AppConfig.ConfigLookup.lookup("oauth.login.url"));

            if (!isSSOLoginUrl) {
                return;
            }
        }

        // Empty data blanks whatever the view was showing, and this happens even when the cache
        // lookup below returns early.
        view.loadData("", "", null);
        ApiError fetchErrorRegion = SightDataCache.INSTANCE
                .findCategoryByName("APP_ERROR_OFFLINE_RETRY");

        if (fetchErrorRegion == null) {
            return;
        }

        // The tracked current activity must be a LoginActivity here, or the cast throws.
        LoginActivity activity = (LoginActivity) SightApplication.instance.activityTracker.currentActivity;
        activity.fetchLoginRegion();
    }

    public static void openExternalApp(SightWebView sightWebView, Context context, String packageName) {
        PackageManager packageManager =
                SightApplication.instance.getApplicationContext().getPackageManager();

        try {
            Intent i = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(i);
        } catch (Exception e) {
            // Any exception from resolving or starting the launch intent lands here, and the
            // package's Play Store page is tried instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=".concat(packageName)));

            // If no activity can view the store link, a toast is shown instead of starting it.
            if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
