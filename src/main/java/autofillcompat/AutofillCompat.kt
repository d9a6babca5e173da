package autofillcompat

import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue

/** Platform calls of the autofill API that the app's autofill layer forwards to. */
object AutofillCompat {
    @JvmStatic
    fun getAutofillId(structure: ViewStructure): AutofillId = structure.autofillId!!

    @JvmStatic
    fun isDate(value: AutofillValue): Boolean = value.isDate

    @JvmStatic
    fun isToggle(value: AutofillValue): Boolean = value.isToggle

    @JvmStatic
    fun isList(value: AutofillValue): Boolean = value.isList

    @JvmStatic
    fun setAutofillHints(structure: ViewStructure, hints: Array<String>) {
        structure.setAutofillHints(hints)
    }

    @JvmStatic
    fun autofillManagerClass(): Class<AutofillManager> = AutofillManager::class.java

    /** Makes the view take part in autofill. */
    @JvmStatic
    fun prepareForAutofill(view: View) {
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }
}
