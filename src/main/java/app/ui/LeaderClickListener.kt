/*
 * Click handler that picks its action by type: 0 has the owner's listener leave with the
 * fellowship's leader character id, and any other type clears busy.
 */
package app.ui

import android.view.View

class LeaderClickListener(private val owner: FellowshipRecruitFragment, private val type: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val d = owner.listener ?: return
                val s = owner.fellowship!!.leaderCharacterId
                d.onLeave(s)
            }
            else -> {
                owner.listener!!.setBusy(false)
            }
        }
    }
}
