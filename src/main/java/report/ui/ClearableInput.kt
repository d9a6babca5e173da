package report.ui

import android.widget.EditText

/** A text field with a clear button: the button empties [editText], then [onCleared] runs. */
interface ClearableInput {
    val editText: EditText?

    fun onCleared()
}
