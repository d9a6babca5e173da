/*
 * Click handler chosen by type: 0 has the owner's listener leave with the recruiter character id,
 * doing nothing without a listener, and other types set busy to true.
 */
package app.ui

import android.view.View

class RecruiterClickListener(private val owner: FellowshipRecruitFragment, private val type: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val d = owner.listener ?: return
                val s = owner.fellowship!!.recruiterCharacterId
                d.onLeave(s)
            }
            else -> {
                owner.listener!!.setBusy(true)
            }
        }
    }
}
