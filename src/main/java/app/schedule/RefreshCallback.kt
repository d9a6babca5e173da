/*
 * Asks the owner's view to refresh itself when invoked and returns Unit.
 */
package app.schedule

import functional.ZeroArgFunction

data class RefreshCallback(private val owner: AnalyticsTracker) : ZeroArgFunction {
  override fun invoke(): Any? {
    val view = owner.view
    view.refreshView()
    return Unit
  }
}
