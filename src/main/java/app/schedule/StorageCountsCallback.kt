/*
 * Loads a character's stored item entries, grouped by storage key, on a background task and shows
 * them on the view holder's item view. Type 2 covers bag and crystal. Once its result is shown, it
 * starts a new task for type 3, so the two loads run one after the other.
 */
package app.schedule

import app.message.Observer
import app.model.ItemData
import app.db.tasks.StorageQueries
import com.quanefen.sight.SightApplication

data class StorageCountsCallback(private val storageType: Int, private val owner: RetainerItemViewHolder) : Observer.AsyncTaskCallback<Any?> {
  override fun onPreExecute() {
  }
  override fun onPostExecute(result: Any?) {
    val countMap = result as Map<String, List<ItemData.ItemEntry2>>
    val holder = owner.itemView

    // 結果を表示
    holder.showListings(storageType, countMap)

    if (storageType == 2) {
      // bag完了 → chocoboBag開始
      owner.listener.execute(Observer(StorageCountsCallback(3, owner)))
    }
  }
  override fun doInBackground(): Any? {
    val keys = ArrayList<String>()
    if (storageType == 2) {
      // bag+crystal
      if (!owner.isForeignWorld) {
        keys.add("bag")
        keys.add("crystal")
      } else {
        return LinkedHashMap<Any, Any>()
      }
    } else if (storageType == 3) {
      // chocoboBag
      if (!owner.isForeignWorld) {
        keys.add("chocoboBagFree")
        // The paid chocobo bag is queried only for premium users.
        if (SightApplication.R.isPremium()) {
          keys.add("chocoboBagPaid")
        }
      } else {
        return LinkedHashMap<Any, Any>()
      }
    } else if (storageType == 4) {
      // armoryChest
      keys.add("armoryChest")
    }
    // Any type other than 2, 3 or 4 reaches this call with an empty key list.
    return StorageQueries.groupByStorage(owner.myCharacterId, keys)
  }
}
