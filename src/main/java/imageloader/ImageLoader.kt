package imageloader

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import pa.ImageTargetCallback

/**
 * Shared entry point for loading images from URLs into views, built on Picasso.
 */
class ImageLoader private constructor() {

    fun load(url: String?): Request = Request(url)

    /** Same as [load]; the request is started by [Request.loadImageByUrl]. */
    fun instructLoadImage(url: String?): Request = Request(url)

    /**
     * One image request. Priority 3 or more loads ahead of other requests; network policy bits:
     * 1 skips the disk cache on read, 2 keeps the result out of it. A failed load is retried up to
     * the set error count before the fallback image is shown.
     */
    class Request internal constructor(private val url: String?) {
        private var priority = 0
        private var placeholderRes = 0
        private var fallbackRes = 0
        private var networkFlags = 0
        private var memoryFlags = 0
        private var maxErrorCount = 0

        fun setPriority(value: Int): Request = apply { priority = value }
        fun priority(value: Int): Request = setPriority(value)
        fun setPlaceholder(resId: Int): Request = apply { placeholderRes = resId }
        fun placeholder(resId: Int): Request = setPlaceholder(resId)
        fun setFallbackImage(resId: Int): Request = apply { fallbackRes = resId }
        fun networkPolicy(flags: Int): Request = apply { networkFlags = flags }
        fun policy(flags: Int): Request = networkPolicy(flags)

        /** Memory cache bits: 1 skips the memory cache on read, 2 keeps the result out of it. */
        fun setFlags(flags: Int): Request = apply { memoryFlags = flags }
        fun setLoadMaxErrorCount(count: Int): Request = apply { maxErrorCount = count }

        fun into(view: ImageView?, callback: ImageTargetCallback?) {
            if (view == null) return
            start(view, callback, 0)
        }

        fun loadImageByUrl(view: ImageView?, callback: ImageTargetCallback?) = into(view, callback)

        private fun creator(): RequestCreator {
            val creator = Picasso.get().load(url)
            if (priority >= 3) creator.priority(Picasso.Priority.HIGH)
            val policies = ArrayList<NetworkPolicy>()
            if (networkFlags and 1 != 0) policies.add(NetworkPolicy.NO_CACHE)
            if (networkFlags and 2 != 0) policies.add(NetworkPolicy.NO_STORE)
            if (policies.isNotEmpty()) creator.networkPolicy(policies[0], *policies.drop(1).toTypedArray())
            val memory = ArrayList<MemoryPolicy>()
            if (memoryFlags and 1 != 0) memory.add(MemoryPolicy.NO_CACHE)
            if (memoryFlags and 2 != 0) memory.add(MemoryPolicy.NO_STORE)
            if (memory.isNotEmpty()) creator.memoryPolicy(memory[0], *memory.drop(1).toTypedArray())
            return creator
        }

        private fun start(view: ImageView, callback: ImageTargetCallback?, attempt: Int) {
            val creator = creator()
            if (attempt == 0) {
                if (placeholderRes != 0) creator.placeholder(placeholderRes)
            } else {
                creator.noPlaceholder()
            }
            if (fallbackRes != 0 && attempt + 1 >= maxErrorCount) creator.error(fallbackRes)
            creator.into(view, object : Callback {
                override fun onSuccess() {
                    callback?.onSuccess()
                }

                override fun onError(e: Exception) {
                    if (attempt + 1 < maxErrorCount) {
                        start(view, callback, attempt + 1)
                    } else {
                        callback?.a(e)
                    }
                }
            })
        }
    }

    companion object {
        private val shared = ImageLoader()

        @JvmStatic
        fun instance(): ImageLoader = shared

        @JvmStatic
        fun get(): ImageLoader = shared

        @JvmStatic
        fun getInstance(): ImageLoader = shared
    }
}
