package app.listeners

import androidx.viewpager2.widget.ViewPager2
import app.ui.MarketHistoryFragment
import com.quanefen.sight.view.ItemMarketListingActivity

class ItemMarketPageListener(private val activity: ItemMarketListingActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The history page loads only while showPrice is set, so it loads once per request.
        if (position == 1) {

            val pendingLoad = activity.showPrice

            if (!pendingLoad) return

            val presenter = activity.fragments[1] as MarketHistoryFragment?

            presenter?.setProgressVisible(true)

            val data = activity.itemData

            // Without item data the listing id is used, otherwise the character id; either id
            // being null throws here.
            if (data == null) {

                val list = activity.listingData

                if (list != null) {
                    val presenter2 = activity.historyPresenter

                    if (presenter2 != null) {
                        val listingId = list.id!!
                        val name = activity.itemTitle

                        presenter2.load(listingId, name)
                    }
                }
            } else {

                val presenter2 = activity.historyPresenter

                if (presenter2 != null) {
                    val characterId = data.character?.id!!
                    val name = activity.itemTitle

                    presenter2.load(characterId, name)
                }
            }

            // Cleared even when no presenter was there to load.
            activity.showPrice = false
        } else if (position == 2) {
            val pendingRefresh = activity.visible

            if (!pendingRefresh) return

            val autoRefresh = activity.autoRefresh

            // Either branch clears visible, so this refresh runs once until visible is set again.
            if (!autoRefresh) {

                activity.sellPresenter?.buildStorageList()

                activity.visible = false
            } else {
                activity.sellPresenter?.setCharacter(activity.itemId, activity.myCharacterId, activity.exhibiting)

                activity.sellPresenter?.goBack()

                activity.autoRefresh = false

                activity.visible = false
            }
        }
    }
}
