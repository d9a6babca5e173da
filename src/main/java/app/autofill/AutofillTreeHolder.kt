package app.autofill

import android.view.View
import android.view.autofill.AutofillManager
import apihelpers.NotificationChannelUtil
import autofillcompat.AutofillCompat

/**
 * Holds a View and its AutofillTree.
 * Provides convenience access to the AutofillManager too.
 */
class AutofillTreeHolder(
    /**
     * The View who's autofill tree is being held.
     */
    val view: View,
    /**
     * The autofill tree associated with [view].
     */
    val autofillTree: AutofillTree
) : AutofillHost {
    /**
     * The AutofillManager associated with the view's context.
     */
    val autofillManager: AutofillManager = NotificationChannelUtil.toAutofillManager(
        view.context.getSystemService(AutofillCompat.autofillManagerClass())
    ) ?: throw IllegalStateException("Autofill service could not be located.")

    /**
     * autofillManager is initialized first, so a missing autofill service throws before
     * prepareForAutofill is ever called on view.
     */
    init {
        AutofillCompat.prepareForAutofill(view)
    }
}
