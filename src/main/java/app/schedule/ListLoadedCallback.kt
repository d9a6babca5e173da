/*
 * Callback that ignores its result and shows the account summary on the view.
 */
package app.schedule

class ListLoadedCallback internal constructor(private val presenter: ChatRoomViewModel) : (Any?) -> Unit {
	override fun invoke(p1: Any?) {
		this.presenter.view.showAccountSummary()
	}
}
