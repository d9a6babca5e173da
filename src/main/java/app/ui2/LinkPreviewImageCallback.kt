/*
 * Stops the preview's loading icon when its image load finishes, and hides the image view when
 * that load fails.
 */
package app.ui2

import handlers.ImageLoadHandler
import android.view.View

class LinkPreviewImageCallback(val owner: LinkPreviewView) : ImageLoadHandler {
    override fun onError() {
        owner.hideLoading()
        owner.imageView?.visibility = View.GONE
    }

    override fun onSuccess() {
        owner.hideLoading()
    }
}
