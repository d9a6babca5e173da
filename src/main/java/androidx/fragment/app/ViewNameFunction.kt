package androidx.fragment.app

import android.view.View
import kotlin.jvm.internal.Lambda

class ViewNameFunction(val names: Collection<String>) : Lambda<Boolean>(1), (Map.Entry<String, View>) -> Boolean {

    /**
     * Matches when the value r2.k0_2.d_2.k returns for the entry's view is one of names.
     */
    override fun invoke(entry: Map.Entry<String, View>): Boolean {
        val entryView = entry.value
        val viewHolder = r2.k0_2.a
        return r2.k0_2.d_2.k(entryView) in names
    }

}
