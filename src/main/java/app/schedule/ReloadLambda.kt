package app.schedule

import functional.ZeroArgFunction

/**
 * Each call asks the owner's view to refresh, with no arguments.
 */
internal class ReloadLambda(owner: SchedulePresenter2) : ZeroArgFunction {
    private val `$owner`: SchedulePresenter2 = owner

    @Override
    override fun invoke() {
        `$owner`.view.refresh()
    }

}
