/*
 * Supplies the dialog's Context on each call, and requireContext throws if the fragment is
 * detached.
 */
package app.ui

import android.content.Context

class ContextProvider(private val fragment: EorzeaAlarmImportDialog) : () -> Context {
    override fun invoke(): Context {
        return this.fragment.requireContext()
    }

}
