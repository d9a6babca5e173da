package callbacks

import com.quanefen.sight.view.ItemMergeActivity

/** Cancel action of the merge progress dialog: closes the dialog and forgets it. */
class DismissCallback(private val activity: ItemMergeActivity) : () -> Unit {

    override fun invoke() {
        val host = activity.dialogHost ?: return
        host.dialogHelper.dismiss()
        activity.dialogHost = null
    }
}
