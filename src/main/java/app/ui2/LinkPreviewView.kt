/*
 * Builds the confirmation dialog shown before opening a URL, with a link preview and notes added
 * below its message. The constructor picks the message by whether the link is internal, inflates
 * the preview layout and one or two annotation rows, and hands them to DialogView in display
 * order. The view fields it keeps are read and filled later by LinkPreviewLoader and
 * LinkPreviewImageCallback, and hideLoading is their shared way to drop the spinner.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.SightDataCache
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickDispatcher

class LinkPreviewView(
        page: SightBaseActivity,
        val url: String,
        isInternal: Boolean
) {

    /**
     * Filled by LinkPreviewLoader from og:title, og:description and og:image; a field stays null
     * when the page lacks that tag.
     */
    class Metadata {
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
    }

    val context: Context = page
    @JvmField val dialogHelper: DialogView

    /**
     * These stay null if the inflater cannot be obtained or the inflated root is not the expected
     * layout type, so every user reaches them through safe calls.
     */
    val linkLayout: LinearLayout?
    val titleView: TextView?
    val urlView: TextView?
    val domainView: TextView?
    val descriptionView: TextView?
    val imageView: ImageView?
    val loadingIcon: LoadingIcon?

    init {
        // Key looked up in SightDataCache for the dialog's message text.
        val dialogName = if (!isInternal)
            "App_Common_Url_Confirm_External"
        else
            "App_Common_Url_Confirm_Internal"

        val message = SightDataCache.findEntryByName(dialogName)
        dialogHelper = DialogView(page, message, null)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        val container = dialogHelper.bottomContainer

        // attachToRoot is false, so the view only takes the container's layout params here and is
        // attached later by addBottomViews.
        val previewContainer =
                inflater?.inflate(R.layout.dialog214, container, false) as? RelativeLayout
        linkLayout = previewContainer?.findViewById(R.id.view_link_preview)
        titleView = previewContainer?.findViewById(R.id.txt_link_preview_title)
        urlView = previewContainer?.findViewById(R.id.txt_preview_url)
        domainView = previewContainer?.findViewById(R.id.txt_link_preview_domain)
        descriptionView = previewContainer?.findViewById(R.id.txt_link_preview_description)
        imageView = previewContainer?.findViewById(R.id.img_link_preview)
        loadingIcon = previewContainer?.findViewById(R.id.view_loading)

        // dialog202 is inflated anew for each annotation row, so the settings tip and term notice
        // are separate views.
        val settingsTipContainer =
                inflater?.inflate(R.layout.dialog202, container, false) as? LinearLayout
        val settingsTipView =
                settingsTipContainer?.findViewById<TextView>(R.id.txt_annotation)
        settingsTipView?.setText(R.string.dialog_browse_open_confirm_setting_guide)

        // External links get an extra notice with the terms between preview and settings tip
        if (!isInternal) {
            val termContainer =
                    inflater?.inflate(R.layout.dialog202, container, false) as? LinearLayout
            val termView = termContainer?.findViewById<TextView>(R.id.txt_annotation)
            termView?.setText(R.string.dialog_common_externallurl_term)

            // Rows appear in argument order: preview, term notice, then settings tip.
            dialogHelper.addBottomViews(previewContainer, termContainer, settingsTipContainer)
        } else {
            dialogHelper.addBottomViews(previewContainer, settingsTipContainer)
        }

        dialogHelper.mainClickListener = ClickDispatcher(this, 1)
    }

    fun hideLoading() {
        loadingIcon?.visibility = View.GONE
    }
}
