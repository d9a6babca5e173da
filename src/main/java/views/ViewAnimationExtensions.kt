package views

import android.view.View

// Stops a running view animation; the receiver may be an unset (null) view.
fun View?.cancelAnimation() {
    this?.clearAnimation()
}
