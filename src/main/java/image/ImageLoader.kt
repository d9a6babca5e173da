package image

import com.squareup.picasso.Picasso

/**
 * Shared entry point for image requests.
 */
class ImageLoader private constructor() {

    fun load(url: String?): ImageRequest = ImageRequest(Picasso.get().load(url))

    /** Cancels the loads made for [tag] (e.g. a screen that is going away). */
    fun release(tag: Any) = Picasso.get().cancelTag(tag)

    /** Builds resource URLs that load themselves. */
    class UrlBuilderFactory {
        fun fromRelativeUrl(url: String): ResourceUrl = ResourceUrl(url)
    }

    companion object {
        private val instance = ImageLoader()
        private val urlBuilderFactory = UrlBuilderFactory()

        @JvmStatic
        fun get(): ImageLoader = instance

        @JvmStatic
        fun getInstance(): ImageLoader = instance

        @JvmStatic
        fun getUrlBuilderFactory(): UrlBuilderFactory = urlBuilderFactory
    }
}
