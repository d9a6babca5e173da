/*
 * Ends the loading state of the owner's fellowship recruiting view when invoked.
 */
package app.schedule

import functional.ZeroArgFunction

class LogoutCallback(private val owner: FellowshipRecruitingPresenter) : ZeroArgFunction {
    override fun invoke() {
        owner.fellowshipRecruitingView.showLoading(false)
        owner.fellowshipRecruitingView.hideLoading()
    }
}
