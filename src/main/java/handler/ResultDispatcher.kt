package handler

import android.content.Intent
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.SightBaseActivity

/**
 * Result callback whose [kind] picks what the returned result does; [target] must be the type
 * that branch casts to.
 */
class ResultDispatcher(
    private val target: Any,
    private val kind: Int
) : SightBaseActivity.ResultCallback {

    override fun onResult(data: Intent?) {
        when (kind) {
            // Chat member list: members may have been added or removed, so they are loaded again.
            11 -> {
                val activity = target as FirestoreChatMemberListActivity
                activity.participantLoader.fetchMembers()
            }
        }
    }
}
