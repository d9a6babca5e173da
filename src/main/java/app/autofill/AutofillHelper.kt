package app.autofill

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import apihelpers.NotificationChannelUtil
import autofillcompat.AutofillCompat

/**
 * Forwarding layer: each method only delegates to AutofillCompat or NotificationChannelUtil and
 * adds no checks of its own.
 */
object AutofillHelper {
    fun createAutofillId(structure: ViewStructure): AutofillId {
        return AutofillCompat.getAutofillId(structure)
    }

    fun isTextValue(value: AutofillValue): Boolean {
        return NotificationChannelUtil.isText(value)
    }

    fun isDateValue(value: AutofillValue): Boolean {
        return AutofillCompat.isDate(value)
    }

    fun isToggleValue(value: AutofillValue): Boolean {
        return AutofillCompat.isToggle(value)
    }

    fun isListValue(value: AutofillValue): Boolean {
        return AutofillCompat.isList(value)
    }

    /**
     * Sets the autofill hints of [structure].
     */
    fun setHints(structure: ViewStructure, hints: Array<String>) {
        AutofillCompat.setAutofillHints(structure, hints)
    }

    /**
     * Sets the id to identify this view inside a virtual parent.
     */
    fun setChildAutofillId(structure: ViewStructure, parent: AutofillId, childVirtualId: Int) {
        // childVirtualId identifies the child only within parent and is forwarded unchanged.
        NotificationChannelUtil.setAutofillId(structure, parent, childVirtualId)
    }

    /**
     * Sets how many children the virtual view has in the view structure.
     */
    fun setChildCount(structure: ViewStructure, length: Int) {
        // length is passed on as given; nothing here rejects negative values.
        NotificationChannelUtil.setChildCount(structure, length)
    }

    /**
     * Returns the text from a [AutofillValue].
     */
    fun getTextValue(value: AutofillValue): CharSequence {
        return NotificationChannelUtil.getTextValue(value)
    }
}
