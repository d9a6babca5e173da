package apihelpers

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue

/** Platform calls of the autofill API that the app's autofill layer forwards to. */
object NotificationChannelUtil {
    @JvmStatic
    fun isText(value: AutofillValue): Boolean = value.isText

    @JvmStatic
    fun setAutofillId(structure: ViewStructure, parent: AutofillId, virtualId: Int) {
        structure.setAutofillId(parent, virtualId)
    }

    @JvmStatic
    fun setChildCount(structure: ViewStructure, count: Int) {
        structure.childCount = count
    }

    @JvmStatic
    fun getTextValue(value: AutofillValue): CharSequence = value.textValue

    /** The service object as an AutofillManager, or null when it is none. */
    @JvmStatic
    fun toAutofillManager(service: Any?): AutofillManager? = service as? AutofillManager
}
