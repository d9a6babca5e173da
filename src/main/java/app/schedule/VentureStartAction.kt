/*
 * Action that starts a venture through the group room controller's presenter.
 */
package app.schedule

import controller.GroupRoomController

class VentureStartAction(private val controller: GroupRoomController) : () -> Unit {
	override fun invoke() {
		controller.presenter.startVenture()
	}
}
