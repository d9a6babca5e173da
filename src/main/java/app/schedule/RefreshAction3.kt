/*
 * No-argument callback that dismisses the group room view's progress dialog.
 */
package app.schedule

import controller.GroupRoomController

class RefreshAction3(val presenter: GroupRoomController) : () -> Unit {

    override fun invoke() {
        presenter.view.dismissProgressDialog()
    }
}
