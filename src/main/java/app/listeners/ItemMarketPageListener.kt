/*
 * Loads page data lazily when the item market pager lands on the history page (position 1) or the
 * possession page (position 2). Each load runs at most once per time its activity flag is set, and
 * other positions do nothing.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import app.ui.MarketHistoryFragment
import com.quanefen.sight.view.ItemMarketListingActivity

class ItemMarketPageListener(private val activity: ItemMarketListingActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The history page loads only while historyEnabled is set, so it loads once per request.
        if (position == 1) {

            val pendingLoad = activity.historyEnabled

            if (!pendingLoad) return

            val presenter = activity.fragments[1] as MarketHistoryFragment?

            presenter?.setProgressVisible(true)

            val data = activity.searchItem

            // A searchItem's catalogId takes precedence, and catalogItem's id is used only when no
            // searchItem is set; either id must be non-null here, as !! throws otherwise.
            if (data == null) {

                val list = activity.catalogItem

                if (list != null) {
                    val presenter2 = activity.historyPresenter

                    if (presenter2 != null) {
                        val listingId = list.id!!
                        val name = activity.itemName

                        presenter2.load(listingId, name)
                    }
                }
            } else {

                val presenter2 = activity.historyPresenter

                if (presenter2 != null) {
                    val characterId = data.data.catalogId!!
                    val name = activity.itemName

                    presenter2.load(characterId, name)
                }
            }

            // Cleared even when no presenter or item was available, so a skipped load is not
            // retried on the next swipe.
            activity.historyEnabled = false
        } else if (position == 2) {
            val pendingRefresh = activity.possessionEnabled

            if (!pendingRefresh) return

            // When tabEnabled is set, the presenter is reset with setCharacter using the item,
            // character id and logged-out state, then goBack runs. Otherwise only the storage list
            // is rebuilt.
            val autoRefresh = activity.tabEnabled

            // Either branch clears possessionEnabled, so this refresh runs once until possessionEnabled is set again.
            if (!autoRefresh) {

                activity.characterPresenter?.buildStorageList()

                activity.possessionEnabled = false
            } else {
                activity.characterPresenter?.setCharacter(activity.itemId, activity.myCharacterId, activity.loggedOut)

                activity.characterPresenter?.goBack()

                activity.tabEnabled = false

                activity.possessionEnabled = false
            }
        }
    }
}
