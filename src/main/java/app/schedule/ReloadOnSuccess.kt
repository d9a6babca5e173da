/*
 * Ignores the BootResponse content and calls the owner's reload.
 */
package app.schedule

import app.model.BootResponse

class ReloadOnSuccess(private val owner: BasePresenter) : (BootResponse) -> Unit {
    override fun invoke(res: BootResponse) {
        owner.reload()
    }
}
