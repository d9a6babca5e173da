/*
 * Keeps a CommonEmbeddedWebView's load state in step with WebView callbacks and decides where each
 * navigation goes. URLs matching the view's allowed list load inside the WebView, and all others
 * go to an external app through a chooser. Once ERROR is set, onPageFinished leaves it in place,
 * so a failed load stays failed. A main-frame 403, 502 or 503 can still set LOADED afterwards.
 */
package com.quanefen.sight.common.ui.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.quanefen.sight.common.util.ToastUtil

import app.ui.util.ServiceUrls

/**
 * CommonEmbeddedWebView 的通用 WebViewClient：
 *
 * - 页面加载完成后将状态设为 LOADED（已报错时除外）
 * - 白名单 URL 在 WebView 内部加载
 * - 其余 URL 调用系统浏览器打开
 */
class EmbeddedWebViewClient(
    val webView: CommonEmbeddedWebView
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // 若已报错则保持 ERROR 状态，不覆盖
        if (webView.currentState.value == CommonEmbeddedWebView.LoadState.ERROR) return
        webView.applyState(CommonEmbeddedWebView.LoadState.LOADED)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        webView.applyState(CommonEmbeddedWebView.LoadState.ERROR)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // A failing subresource does not mark the page.
        if (!request.isForMainFrame) return
        // 403、502、503 仍视为已加载
        when (errorResponse.statusCode) {
            // These three statuses count as loaded; any other status marks the page ERROR.
            403, 502, 503 -> webView.applyState(CommonEmbeddedWebView.LoadState.LOADED)
            else          -> webView.applyState(CommonEmbeddedWebView.LoadState.ERROR)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        // Returning false for a null URL lets the WebView handle it itself.
        if (url == null) return false

        // 在白名单内，继续在 WebView 内部加载
        if (ServiceUrls.matchesAllowedUrl(url, webView.webViewData.allowedUrl)) {
            // Loading explicitly and returning true keeps the navigation inside this same WebView.
            view.loadUrl(url)
            return true
        }

        // 不在白名单内，调用系统浏览器
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later, a non-http URL such as "mailto:x" only opens in a
                // default, non-browser handler, so it is not shown in a browser.
                val scheme = url.startsWith("http") || url.startsWith("https")
                if (!scheme) {
                    addFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT)
                    addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
                }
            }
        }

        try {
            val chooserIntent = Intent.createChooser(browserIntent, null)
            // Resolution is checked on the plain intent rather than the chooser, so a URL with no
            // handler is caught before any chooser is shown.
            val componentName = browserIntent.resolveActivity(view.context.packageManager)
            if (componentName == null) {
                val scheme = url.startsWith("http") || url.startsWith("https")
                // An http URL with no handler returns false so the WebView loads it itself; any
                // other scheme shows a toast and the navigation is consumed.
                if (scheme) {
                    return false
                }
                ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
            } else {
                view.context.startActivity(chooserIntent)
            }
        } catch (_: ActivityNotFoundException) {
            // If the start fails, returning false lets the WebView try the URL itself.
            return false
        }

        return true
    }
}
