package androidx.fragment.app

import android.view.View
import androidx.core.view.ViewCompat
import kotlin.jvm.internal.Lambda

class ViewNameFunction(val names: Collection<String>) : Lambda<Boolean>(1), (Map.Entry<String, View>) -> Boolean {

    /**
     * Matches when the transition name of the entry's view is one of names.
     */
    override fun invoke(entry: Map.Entry<String, View>): Boolean {
        val entryView = entry.value
        return ViewCompat.getTransitionName(entryView) in names
    }

}
