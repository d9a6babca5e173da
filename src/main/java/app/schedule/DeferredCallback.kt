/*
 * Listener that asks the transfer controller to move the stored item, with the stored room, uid,
 * token and createUser entry, on change or reset; a clear does nothing.
 */
package app.schedule

import address.book.ScheduleListener
import app.model.ItemData

class DeferredCallback constructor(private val item: ItemData.ItemEntry2, private val createUser: ItemData.ItemEntry2, private val presenter: ItemTransferController, private val roomId: String, private val uid: String, private val token: String) :
    ScheduleListener {
    override fun onChanged() {
        this.presenter.moveItem(this.roomId, this.uid, this.token, this.item, this.createUser)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        this.presenter.moveItem(this.roomId, this.uid, this.token, this.item, this.createUser)
    }

}
