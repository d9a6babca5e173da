/*
 * Returns the host activity's default CreationExtras, read on each call; requireActivity throws
 * when the fragment is not attached.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * defaultViewModelCreationExtras を提供する関数.
 *
 */
class ActivityCreationExtrasSupplier(private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
