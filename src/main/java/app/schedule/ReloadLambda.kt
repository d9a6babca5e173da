package app.schedule

import functional.ZeroArgFunction

/**
 * Each call asks the owner to fetch the schedules again, with no arguments.
 */
internal class ReloadLambda(owner: SchedulePresenter2) : ZeroArgFunction {
    private val `$owner`: SchedulePresenter2 = owner

    @Override
    override fun invoke() {
        `$owner`.reload()
    }

}
