/*
 * Wraps a Picasso RequestCreator in a chainable request. Each setter changes the wrapped creator
 * and returns the same request, and an into call or getBitmap starts the load. Cache flags map bit
 * by bit onto Picasso memory and network policies, and a policy is applied only when at least one
 * bit is set.
 */
package image

import android.graphics.Bitmap
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator
import pa.ImageTargetCallback

/**
 * One image load, built on a Picasso request. Flags: bit 1 skips the memory cache on read,
 * bit 2 keeps the result out of it.
 */
class ImageRequest(private val creator: RequestCreator) {

    /**
     * With flags 3, memoryPolicy gives NO_CACHE plus [NO_STORE]. With 0 it gives null, so the
     * creator is left unchanged.
     */
    fun setFlags(flags: Int): ImageRequest {
        memoryPolicy(flags)?.let { (first, rest) -> creator.memoryPolicy(first, *rest) }
        return this
    }

    /** Same bits as [setFlags], applied to the disk/network cache. */
    fun networkPolicy(flags: Int): ImageRequest {
        val policies = ArrayList<NetworkPolicy>()
        if (flags and 1 != 0) policies.add(NetworkPolicy.NO_CACHE)
        if (flags and 2 != 0) policies.add(NetworkPolicy.NO_STORE)
        // Picasso's policy methods take a first policy and then varargs, so the list is split into
        // its head and the rest.
        if (policies.isNotEmpty()) creator.networkPolicy(policies[0], *policies.drop(1).toTypedArray())
        return this
    }

    fun placeholder(resId: Int): ImageRequest {
        creator.placeholder(resId)
        return this
    }

    fun setErrorResource(resId: Int): ImageRequest {
        creator.error(resId)
        return this
    }

    fun tag(tag: Any): ImageRequest {
        creator.tag(tag)
        return this
    }

    /** Loads synchronously; must not run on the main thread. */
    fun getBitmap(): Bitmap? = creator.get()

    fun into(view: ImageView?, callback: ImageTargetCallback?) {
        // A null view returns before any load starts, so no callback runs.
        if (view == null) return
        creator.into(view, callback?.let { toCallback(it) })
    }

    fun into(view: ImageView?) {
        if (view == null) return
        creator.into(view)
    }

    companion object {
        fun memoryPolicy(flags: Int): Pair<MemoryPolicy, Array<MemoryPolicy>>? {
            val policies = ArrayList<MemoryPolicy>()
            if (flags and 1 != 0) policies.add(MemoryPolicy.NO_CACHE)
            if (flags and 2 != 0) policies.add(MemoryPolicy.NO_STORE)
            if (policies.isEmpty()) return null
            return policies[0] to policies.drop(1).toTypedArray()
        }

        fun toCallback(listener: ImageTargetCallback): Callback = object : Callback {
            override fun onSuccess() = listener.onSuccess()
            override fun onError(e: Exception) = listener.a(e)
        }
    }
}
