package app.schedule

import com.quanefen.sight.SightApplication
import app.message.Observer

/**
 * Runs once the retainers are fetched: the storage list takes their storages, then the current
 * character's armory chest and equipped gear are read.
 */
class ReloadCharacterTask(val controller: ItemTransferController) : (() -> Unit) {
    override fun invoke() {
        controller.itemListView.hideKeyboard()
        val s = SightApplication.instance.myCharacterId
        controller.taskExecutor.execute(Observer(ArmoryCallback(s, controller)))
    }
}
