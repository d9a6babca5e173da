/*
 * Shows an item's details page in a web view, in an activity that slides in from the bottom.
 * onCreate reads the ITEM_ID and HQ extras into fields and hides the action bar. It then tints the
 * panel background, wires the click listeners and sets up the web view with a JavaScript bridge
 * before calling loadItemUrl. loadItemUrl relies on those fields and on webView already being
 * assigned, and it picks the URL template by hq. finish tears the web view down before the
 * activity closes.
 */
package com.quanefen.sight.view

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.queue.ActionBarDelegate
import com.quanefen.sight.common.util.ContextColors
import app.activity.SightDataCache
import androidx.core.graphics.drawable.DrawableCompat
import app.jsbridge.ItemDetailsJsBridge
import unnamed.ClickDispatcher
import unnamed.ClickHandler

class ItemDetailsActivity : SightBaseActivity() {

    var itemId: String? = null
    var hq: Int? = null
    @JvmField var webView: SightWebView? = null

    override fun finish() {
        val v = webView

        // The web view is detached from its container and destroyed before super.finish; when
        // webView was never assigned, as after the early return in onCreate, this step is skipped.
        if (v != null) {
            val content = findViewById<RelativeLayout>(R.id.view_content)
            content.removeView(v)
            v.removeAllViews()
            v.destroy()
        }

        super.finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // If the activity is already finishing, setup stops here, so no layout, web view or page
        // load happens.
        if (isFinishing) {
            return
        }

        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)

        // The action bar is hidden only when it exists and is still visible.
        val delegate = obtainActionBar() as ActionBarDelegate?

        if (delegate != null && !delegate.hidden) {
            delegate.hidden = true
            delegate.applyVisibility(false)
        }

        itemId = intent.getStringExtra("ITEM_ID")
        // A missing HQ extra yields DEFAULT_FLAG (0), which loadItemUrl treats as normal quality.
        hq = intent.getIntExtra("HQ", DEFAULT_FLAG)

        setContentView(R.layout.activity_item_details)

        val contentView = findViewById<LinearLayout>(R.id.view_edb)
        val color = ResourceUtil.getAttrId(this, "LaunchLodestoneBgLinkColor")
        // For a layer list, only the item_tint layer is tinted when it exists
        val background = contentView?.background?.let { background ->
            val loader = background.mutate()

            if (background is LayerDrawable && loader is LayerDrawable) {
                loader.findDrawableByLayerId(R.id.item_tint) ?: loader
            } else {
                loader
            }
        }

        // Mutating first keeps the tint from reaching other views that share this drawable's
        // state.
        background?.let { drawable ->
            DrawableCompat.setTint(
                drawable,
                ContextColors.getColor(this, color)
            )

            contentView.invalidate()
        }

        contentView.setOnClickListener(ClickDispatcher(this, 20))
        val closeView = findViewById<QUANEFENAppIcon>(R.id.icon_close)
        closeView.setOnClickListener(ClickHandler(this, 21))

        webView = findViewById(R.id.web_view)
        webView?.let {
            val webView = it
            val settings = webView.settings

            if (settings != null) {
                settings.javaScriptEnabled = true
            }

            val controller = ItemDetailsJsBridge(this)
            webView.webController = controller
            // Page scripts reach the bridge through the global name jsInterface.
            webView.addJavascriptInterface(controller, "jsInterface")
            webView.setWhiteListPattern("item")
        }

        loadItemUrl()
    }

    fun loadItemUrl() {
        // An HQ value of 1 selects the high-quality item page
        val urlResId = if (hq == 1) {
            SightDataCache.getGameString("WEBVIEW_EDB_HQ")
        } else {
            SightDataCache.getGameString("WEBVIEW_EDB_NQ")
        }.takeUnless {
            str -> str.isEmpty()
        } ?: SightDataCache.getString(
            when (hq) {
                1 -> "WEBVIEW_EDB_HQ"
                else -> "WEBVIEW_EDB_NQ"
            }
        )

        webView?.let { webView ->
            val itemId = this@ItemDetailsActivity.itemId
            // A missing Lodestone version becomes an empty string; otherwise its numeric code is
            // used, so code 42 gives "42".
            val launcherVersion = SettingUtil.getLodestoneVersion().let { version ->
                when (version) {
                    null -> ""
                    else -> version.code.toString()
                }
            }

            // The template receives its arguments in this order: language, then item id (which may
            // be null), then version.
            val formatValues = listOf(
                getString(R.string.LANG_lodestone),
                itemId,
                launcherVersion
            )

            val url = ResourceUtil.formatString(
                context = this,
                key = urlResId,
                args = formatValues
            )

            webView.loadUrl(url)
        }
    }

    companion object {
        /**
         * Used as hq when the intent has no HQ extra; any value other than 1 selects the
         * normal-quality page.
         */
        const val DEFAULT_FLAG = 0
    }
}
