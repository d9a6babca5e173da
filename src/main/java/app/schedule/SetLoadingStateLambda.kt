/*
 * Ends a loading pass on the owner by setting its progress from the loading flag.
 */
package app.schedule

import functional.ZeroArgFunction

internal class SetLoadingStateLambda(owner: AnalyticsTracker) : ZeroArgFunction {
    private val `$owner`: AnalyticsTracker = owner

    @Override
    override fun invoke() {
        // The flag gives 0 while true and 2 otherwise, so it must be read before the reset below.
        `$owner`.profileView.setProgress(if (`$owner`.isLoading) 0 else 2)
        `$owner`.isLoading = false
    }

}
