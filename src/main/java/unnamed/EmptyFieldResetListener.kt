/*
 * When the field loses focus while empty, it is filled with "0", so a value is always left behind.
 */
package unnamed

import android.view.View
import android.widget.EditText

class EmptyFieldResetListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val text = (view as EditText).text
            if (text.isNullOrEmpty()) {
                view.setText("0")
            }
        }
    }
}
