package listeners

import android.view.View
import app.adapter.ShareOptionAdapter

/**
 * Click listener whose action code picks the branch and the type that target is cast to.
 */
class ClickDispatcher(
    val target: Any?,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // The new chat group row of the share options: go on to the group settings.
            16 -> {
                val adapter = target as ShareOptionAdapter
                adapter.listener.onDoneClicked()
            }
        }
    }
}
