/*
 * On attach, it removes itself from viewToWatch and then requests insets for that view, so it acts
 * once per registration. Detach is ignored.
 */
package androidx.fragment.app

import android.view.View
import androidx.core.view.ViewCompat

class ViewAttachListener(val viewToWatch: View) : View.OnAttachStateChangeListener {


    override fun onViewAttachedToWindow(view: View) {

        viewToWatch.removeOnAttachStateChangeListener(this)

        ViewCompat.requestApplyInsets(viewToWatch)
    }

    override fun onViewDetachedFromWindow(view: View) { }
}
