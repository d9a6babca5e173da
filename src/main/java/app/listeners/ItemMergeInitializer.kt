/*
 * Zero-argument function that dismisses the merge screen's progress dialog and makes its merge
 * button clickable again.
 */
package app.listeners

import com.quanefen.sight.view.ItemMergeActivity
import sb.ZeroArgFunction
import kotlin.jvm.internal.Lambda

class ItemMergeInitializer(
    val activity: ItemMergeActivity
): Lambda<Any>(0), ZeroArgFunction {
    override fun invoke(): Any {
        activity.dismissProgressDialog()
        activity.mergeButton?.isClickable = true

        return Unit
    }
}
