package image

import android.widget.ImageView
import pa.ImageTargetCallback

/**
 * An image URL with its load settings. setImageSize takes the cache flags of
 * [ImageRequest.setFlags]; setFallback is the image shown while loading and on failure.
 */
class ResourceUrl(val url: String) {
    private var flags = 0
    private var fallbackRes = 0

    fun setImageSize(flags: Int) {
        this.flags = flags
    }

    fun setFallback(resId: Int) {
        fallbackRes = resId
    }

    fun loadInto(view: ImageView?, callback: ImageTargetCallback?) {
        val request = ImageLoader.get().load(url).setFlags(flags)
        if (fallbackRes != 0) request.placeholder(fallbackRes).setErrorResource(fallbackRes)
        request.into(view, callback)
    }
}
