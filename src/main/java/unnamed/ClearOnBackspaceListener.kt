/*
 * On the first key-down, if the cursor sits at the start and the key is delete, it wipes the whole
 * field. It then hands the field to a KeyResetListener.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class ClearOnBackspaceListener(val editText: EditText) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        val input = editText
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        } else {
            val cursorPos = input.getSelectionStart()
            if (cursorPos == 0 && keyCode == KeyEvent.KEYCODE_DEL) {
                input.setText("")
            }
            // Swapping the listener out means only this first key-down can trigger the clear.
            input.setOnKeyListener(null)
            input.setOnKeyListener(KeyResetListener())
            // Returning false lets the key event continue to the field's normal handling.
            return false
        }
    }
}
