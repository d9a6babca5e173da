package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.WelcomeActivity

/**
 * Deferred task whose [kind] picks what it refreshes; [target] must be the type that branch casts
 * to.
 */
class RefreshTask(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            // Minute picker: the keyboard opens with the whole minute text selected.
            0 -> {
                val dialog = target as MinutePickerDialog
                dialog.setImeVisible(true)
                dialog.binding.editText.selectAll()
            }
            // Item possession: the storage list is rebuilt after a resume.
            11 -> {
                val activity = target as ItemPossessionActivity
                activity.presenter?.goBack()
            }
            // Welcome: the panel animation follows the image animation.
            13 -> {
                val activity = target as WelcomeActivity
                activity.panelAnimatorSet?.start()
            }
            // Carousel: a changed size lays the items out again.
            14 -> {
                val layoutManager = target as RecyclerView.LayoutManager
                layoutManager.requestLayout()
            }
        }
    }
}
