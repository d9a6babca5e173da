package unnamed

import android.view.KeyEvent
import android.view.View

/**
 * Key listener left on the minute field once its first key has been handled: every later key is
 * passed on to the field unhandled.
 */
class KeyResetListener : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean = false
}
