package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * Only afterTextChanged does work; the other two callbacks are empty.
 */
class MinuteTextWatcher(val owner: MinutePickerDialog) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Rewrites the field when its numeric text is not in plain form, then moves the cursor to the
     * end. Empty or non-numeric text is left untouched.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
            val dialog = owner

            if (editable.isNotEmpty()) {

                val number = try {
                    editable.toString().toInt()
                } catch (e: NumberFormatException) {
                    return
                }

                if (number in 0..59) {
                    try {//0埋めなし
                        // For example, "05" parses to 5 and is replaced by "5", and "00" becomes
                        // "0".
                        if (editable.length > 1) {
                            val hasLeadingZero = editable.startsWith("0")
                            if (hasLeadingZero) {
                                val text = dialog.binding.editText
                                val numberStr = number.toString()
                                // setText fires afterTextChanged again. The new text has no
                                // leading zero, so that second pass changes nothing.
                                text.setText(numberStr)
                                text.setSelection(dialog.binding.editText.text.length)
                            }
                        }
                    } catch (e: NumberFormatException) {
                    }
                } else {
                    try {
                        val text = dialog.binding.editText
                        // A value outside 0..59 is written back as its plain decimal form, with
                        // the cursor moved to the end.
                        text.setText(number.toString())
                        text.setSelection(dialog.binding.editText.text.length)
                    } catch (e: NumberFormatException) {
                    }
                }
            }
        }
    }
}
