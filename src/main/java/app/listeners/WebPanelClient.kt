/*
 * Sets the visibility of a web dialog's page, warning and loading views from WebView events. The
 * panel's loaded flag is set by the error callbacks and read when a page finishes. Any link that
 * does not match the panel's whitelist pattern opens in an external browser instead of loading in
 * place.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.util.ServiceUrls

class WebPanelClient constructor(private  val panel : WebDialogHelper): WebViewClient() {
    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // While visible is set, the first history update clears the WebView's history and resets
        // the flag, so later updates keep their history.
        if (panel!!.visible) {
            panel!!.visible = false
            panel!!.webView.clearHistory()
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        // If an error has set loaded, the page is hidden and the warning is shown; otherwise the
        // page is shown and the warning is hidden. The loading view is hidden in both cases.
        panel!!.webView.visibility = if (panel!!.loaded) View.GONE else View.VISIBLE
        if (panel!!.warning != null) {
            panel!!.warning!!.visibility = if (!panel!!.loaded) View.GONE else View.VISIBLE
        }
        if (panel!!.loadingView != null) {
            panel!!.loadingView!!.visibility = View.GONE
        }
    }

    /**
     * Both error overloads are overridden because the platform calls different ones depending on
     * API level. Each one marks the page as failed when the main frame fails.
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // This older overload has no request to check, so any error, including one from a
        // subresource, marks the panel.
        panel!!.loaded = true
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            panel!!.loaded = true
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // An HTTP error on the main frame hides the page at once, without waiting for onPageFinished.
        if (request.isForMainFrame) {
            panel!!.webView.visibility = View.GONE
            panel!!.loaded = true
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        val match = ServiceUrls.matchesAllowedUrl(url, panel!!.whiteListPattern)
        if (!match) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            WebDialogHelper.openInBrowser(view, intent)
            return true
        }
        // Returning true stops the WebView from loading the URL itself; matching URLs fall through
        // to the default handling.
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * This older string overload applies the same whitelist rule as the request-based one above.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val match = ServiceUrls.matchesAllowedUrl(url, panel!!.whiteListPattern)
        if (!match) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            WebDialogHelper.openInBrowser(view, intent)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
