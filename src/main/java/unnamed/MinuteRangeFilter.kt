package unnamed

import android.text.InputFilter
import android.text.Spanned

class MinuteRangeFilter(val owner: MinutePickerDialog) : InputFilter {
    /**
     * Accepts an edit only if the text it would produce is empty or parses to 0..59. "5" then "9"
     * gives 59 and passes; "6" then "0" gives 60 and is dropped.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val number = try {
            val text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() +
                dest.subSequence(dend, dest.length).toString()
            if (text.isEmpty()) return null
            text.toInt()
        } catch (e: NumberFormatException) {
            return ""
        }

        return if (number in 0..59) {
            null
        } else {
            ""
        }
    }
}
