package app.listeners

import android.view.View
import com.quanefen.sight.view.BlockListActivity

/**
 * Footer button of the block list in selection mode: unblocks every selected character. On
 * success the selection is emptied and the footer redrawn; a failure is reported by the activity.
 */
internal class FooterButtonClickListener(private val activity: BlockListActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val selected = activity.selectedCharacters
        // The button is disabled without a selection; a stray click sends nothing.
        if (selected.isEmpty()) return
        val viewModel = activity.getViewModel()
        val cids = selected.map { it.cid }
        viewModel.unblockMembers(
            cids,
            {
                selected.clear()
                activity.onDismiss()
            },
            { error: Throwable -> activity.showThrowable(error, null) }
        )
    }
}
