package dialog

import android.app.Dialog
import android.content.Context

/**
 * Market listing filter dialog. Remembers whether its filter was applied; setOpen shows or
 * closes it.
 */
class MarketFilterDialog(context: Context) : Dialog(context) {
    var applied: Boolean = false
        private set

    fun setApplied(applied: Boolean) {
        this.applied = applied
    }

    fun setOpen(open: Boolean) {
        if (open) show() else dismiss()
    }
}
