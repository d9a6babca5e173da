/*
 * Handles a downloaded retainer list. A non-null list is saved, and each retainer becomes a bag
 * slot in the shared item list cache. An empty list gets one placeholder slot instead. Slots typed
 * invalid_retainer_download are then removed and the cache is marked dirty. The callback runs in
 * every case, including a null result or list.
 */
package app.api.requests

import app.activity.SightDataCache
import app.db.tasks.RetainerDao
import app.model.ItemData
import app.model.RetainerModels
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class RetainerListLoader(private val onComplete: ((RetainerModels?) -> Unit)?) : Function1<RetainerModels?, Unit> {

	override fun invoke(api: RetainerModels?) {

		val retainers = api?.retainers
		if (retainers != null) {
			RetainerDao.saveRetainers(retainers)

			if (retainers.isNotEmpty()) {
				// Every retainer bag gets this same capacity.
				val maxRetainer = SightDataCache.getGameIndex("STORAGE_MAX_RETAINER")

				for (i in retainers.indices) {
					val retainer = retainers[i]
					// Icons are one-based: the retainer at index 0 uses ICON_storage_retainer1.
					val iconResId = i + 1
					val resourceId = ResourceUtil.getResourceId("string", "ICON_storage_retainer$iconResId")

					val inventory = ItemData.Inventory(
						retainer.retainerId,
						"bag",
						retainer.title,
						retainer.isRenamed,
						resourceId,
						null,
						maxRetainer,
						null
					)

					ItemListCache.getInstance().upsertEquipSlot(inventory)
				}
			} else {
				// The placeholder message needs an activity to format it, so with no current
				// activity no slot is added.
				val activity = SightApplication.R.activityTracker.currentActivity
				if (activity != null) {
					val blankRetainerMessage = ResourceUtil.formatString(activity, "blank_message_retainer_list", null)
					val inventory = ItemData.Inventory(
						null,
						"invalid_retainer",
						blankRetainerMessage,
						false,
						R.string.ICON_item_storage_retainer,
						null,
						null,
						null
					)
					ItemListCache.getInstance().upsertEquipSlot(inventory)
				}
			}

			val itemListCache = ItemListCache.getInstance()

			// Drop the placeholder entries left by a failed retainer download
			val invalidDownloadRetainerList = itemListCache.otherSlots
				.filter { it.type != "invalid_retainer_download" }

			itemListCache.otherSlots = ArrayList(invalidDownloadRetainerList)
			itemListCache.dirty = true
		}

		onComplete?.invoke(api)
	}
}
