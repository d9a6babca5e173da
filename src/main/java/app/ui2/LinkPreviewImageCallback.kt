package app.ui2

import address.book.ImageUtil
import android.view.View

/**
 * Failure hides spinner and image; success hides only the spinner.
 */
class LinkPreviewImageCallback(val owner: LinkPreviewView) : ImageUtil.ImageLoadCallback {
    override fun onError() {
        owner.hideLoading()
        owner.imageView?.visibility = View.GONE
    }

    override fun onSuccess() {
        owner.hideLoading()
    }
}
