/*
 * Fetches the page at the owner's URL in the background, collects its Open Graph meta tags, then
 * fills the owner's preview views in onPostExecute. doInBackground hands the matched elements, or
 * null after an IOException, to onPostExecute. That method builds a Metadata and shows title,
 * domain, description and image, or falls back to the bare URL text. The loading icon is hidden
 * directly on the other paths, but once an image request starts, hiding it is left to the
 * LinkPreviewImageCallback given to that request.
 */
package app.ui2

import android.support.v4.media.session.a_2
import android.view.View
import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import app.message.Observer as BackgroundTask
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.IOException
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import pa.PicassoImageLoader

class LinkPreviewLoader(val owner: LinkPreviewView) : BackgroundTask.AsyncTaskCallback<Any?> {

    override fun onPreExecute() {
        // NO OP
    }

    override fun doInBackground(): Any? {
        val url = owner.url
        var elements: Elements? = null
        try {
            // The Jsoup timeout is in milliseconds, so a site slower than two seconds fails with
            // an IOException and is shown like a page without tags.
            val doc = Jsoup.connect(url).timeout(2000).get()
            // Prefix selector: matches every meta tag whose property starts with og:, including
            // ones like og:image:width.
            elements = doc.select("meta[property^=og:]")
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return elements
    }

    override fun onPostExecute(o: Any?) {
        val appElements = o as Elements?
        var metadata: LinkPreviewView.Metadata? = null

        if (appElements != null && !appElements.isEmpty()) {
            metadata = LinkPreviewView.Metadata()
            // Only the three properties below are kept, and a later duplicate overwrites an
            // earlier one. A list with none of them still gives a Metadata whose fields are all
            // null, which takes the preview branch.
            for (element in appElements) {
                val property = element.attr("property")
                val value = element.attr("content")
                when (property) {
                    "og:title" -> metadata.title = value
                    "og:description" -> metadata.description = value
                    "og:image" -> metadata.imageUrl = value
                }
            }
        }

        val previewContainer = owner.linkLayout
        val url = owner.url
        val titleView = owner.titleView
        val urlView = owner.urlView
        val descriptionView = owner.descriptionView
        if (metadata != null) {
            previewContainer?.visibility = View.VISIBLE
            urlView?.visibility = View.GONE
            // A page without og:title shows the raw URL as its title.
            titleView?.text = if (metadata.title != null) metadata.title else url
            owner.domainView?.text = url
            val description = metadata.description
            if (description == null) {
                // Without a description, the title is given three lines of height.
                titleView?.setLines(3)
                descriptionView?.visibility = View.GONE
            } else {
                descriptionView?.text = description
            }

            val imageUrl = metadata.imageUrl
            val imageTarget = owner.imageView
            // No og:image: nothing is loaded, so the spinner and image view are hidden here.
            if (imageUrl == null) {
                owner.hideLoading()
                imageTarget?.visibility = View.GONE
                return
            }

            val loadCallback = LinkPreviewImageCallback(owner)
            try {
                val request = PicassoImageLoader.f().g(imageUrl)
                request.e(3)
                request.f(R.drawable.common_null)
                request.d(imageTarget, ImageUtil.Companion.ImageLoadOptions(
                    SuccessNotifierB(loadCallback),
                    LoadImageTask(imageUrl, R.drawable.common_null, imageTarget, loadCallback)
                ))
            } catch (exception: Exception) {
                // If starting the request throws, the image view stays visible and is passed with
                // the common_null drawable to a_2.s.
                owner.hideLoading()
                if (imageTarget == null) {
                    return
                } else {
                    a_2.s(imageTarget, R.drawable.common_null)
                }
            }

        } else {
            // Null or empty elements from a failed fetch or tagless page: hide the preview block
            // and show only the URL.
            owner.hideLoading()
            previewContainer?.visibility = View.GONE
            urlView?.visibility = View.VISIBLE
            urlView?.text = url
        }
    }
}
