package androidx.fragment.app

import android.view.View

class ViewAttachListener(val viewToWatch: View) : View.OnAttachStateChangeListener {


    override fun onViewAttachedToWindow(view: View) {

        // Removing itself first means the work below runs only on the first attach.
        viewToWatch.removeOnAttachStateChangeListener(this)

        val propertyHolders = r2.k0_2.a
        r2.k0_2.c_2.c(viewToWatch)
    }

    override fun onViewDetachedFromWindow(view: View) { }
}
