package app.schedule

import com.quanefen.sight.SightApplication
import app.message.Observer

/**
 * Loading is shown before the fetch for the current character is queued.
 */
class ReloadCharacterTask(val controller: ItemTransferController) : (() -> Unit) {
    override fun invoke() {
        controller.itemListView.showLoading()
        val s = SightApplication.instance.myCharacterId
        controller.taskExecutor.execute(Observer(ArmoryCallback(s, controller)))
    }
}
