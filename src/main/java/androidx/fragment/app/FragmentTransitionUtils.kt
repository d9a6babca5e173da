package androidx.fragment.app

import android.view.View
import androidx.collection.ArrayMap
import androidx.transition.FragmentTransitionSupport

object FragmentTransitionUtils {

    private val viewUtils: Any = FragmentTransitionCompat21()

    /**
     * This is null when FragmentTransitionSupport cannot be constructed or cast, so callers must check it
     * before use.
     */
    private val platformImpl: Any? = try {
        FragmentTransitionSupport::class.java.getDeclaredConstructor().newInstance() as FragmentTransitionImpl
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun setupSharedElementTransition(
        inFragment: Fragment,
        outFragment: Fragment,
        isPop: Boolean,
        sharedElements: ArrayMap<String, View>
    ) {

        // A pop uses the outgoing fragment's callback and anything else uses the incoming one's.
        // If that callback is null, nothing is collected.
        val enterTransitionCallback =
            if (!isPop) {
                inFragment.enterTransitionCallback
            } else {
                outFragment.enterTransitionCallback
            }
        if (enterTransitionCallback == null) {
            return
        }

        // Collects the shared element views and their names.
        val sharedElementSource = ArrayList<View>(sharedElements.size)
        for (entry in sharedElements.entries) {
            sharedElementSource.add(entry.value)
        }
        val names = ArrayList<String>(sharedElements.size)
        for (entry in sharedElements.entries) {
            names.add(entry.key)
        }
    }

    @JvmStatic
    fun findKeyByValue(
        arrayMap: ArrayMap<String, String>,
        value: String
    ): String? {
        // singleOrNull() returns null if no key, or more than one key, maps to value.
        val filteredMap = arrayMap.filterValues { it == value }
        return filteredMap.keys.singleOrNull()
    }

    @JvmStatic
    fun setViewsVisibility(
        visibility: Int, views: ArrayList<View>
    ) {

        for (i in views.indices) {
            val view = views[i]
            view.visibility = visibility
        }
    }

}
