/*
 * Turns a character acquisition response into view updates: closes the progress dialog, shows the
 * skill, maps each action type and acquisition ID pair to a catalog ID from the item flag cache
 * or, on a miss, a database query whose hit is cached, then shows those IDs.
 */
package app.schedule

import app.db.tasks.ActionFlagQuery
import app.state.ItemListCache
import widget.WorldHeaderUi
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CharacterAcquisitionResponse

class AcquisitionResponseHandler(
    val presenter: WorldCategoryPresenter
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        val response = response as CharacterAcquisitionResponse?
        presenter.categorySelectView.apply {
            dismissProgressDialog()
            showCharacterDetail(WorldHeaderUi.WorldLoadState.WAIT)
            // Null returns from invoke once the dialog is closed and the wait state shown.
            response ?: return
            showSkill(response.toCharacterSkill())
            val itemAcquisitions = response.acquisition.toAcquisitionMap()
            // Lookup all items, querying the game database when the cache has no match
            val itemIds = arrayListOf<Int>()
            itemAcquisitions.forEach { acquisition ->
                acquisition.value.forEach { item ->
                    val itemFlag = ItemListCache.getInstance().itemFlagList
                        .find {
                            it.actionType == acquisition.key && it.acquisitionID == item
                        } ?: ActionFlagQuery(acquisition.key, item)
                        .selectAll(context = SightApplication.instance.applicationContext)
                        ?.apply {
                            ItemListCache.getInstance().add(this)
                        } ?: return@forEach
                    itemIds.add(itemFlag.catalogID)
                }
            }
            showCharacters(itemIds)
        }
    }
}
