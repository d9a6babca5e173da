/*
 * Builds the home background picker list for the current character from seed wallpaper rows, its
 * saved wallpaper key and its completed quests. wallpapers() groups rows by category, sorts
 * categories and their wallpapers, marks selection and unlock state, then puts a fixed character
 * entry first; the list also replaces backgroundItems on each call.
 */
package widget

import app.listeners.WallpaperCategoryData as HomeBackgroundItem
import app.listeners.WallpaperData as WallpaperItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.AppContainer
import com.quanefen.sight.SightApplication
import app.db.tasks.DbSeedLoader
import app.model3.SightHomeBackground

class HomeStyleViewModel : ViewModel() {
    /**
     * Seed rows, loaded once at construction; each wallpapers() call reads them.
     */
    var items: List<SightHomeBackground> = DbSeedLoader.loadGameItems()

    var backgroundItems: ArrayList<HomeBackgroundItem> = arrayListOf()

    fun wallpapers(): List<HomeBackgroundItem> {
        val c = AppContainer.getInstance()
        val nowCid = SightApplication.getMyCharacterId()
        val character = c.database.homeStyleSettingDao().findRowByCid(nowCid)
        // A missing setting row or unmatched key leaves this null, so no wallpaper is selected.
        val selectedSightHomeBackground = items.find { item ->
            (character?.wallpaperNexKey?.equals(item.key) ?: false)
        }
        val categoryWallpaperNexKey = selectedSightHomeBackground?.category ?: ""

        // クエストテーブル
        val characterQuestCompletions = (AppContainer.getInstance().database.completedQuestDao().getAllByCid(SightApplication.getMyCharacterId())).map { it.quest }

        // Completed quest ids; an item unlocks when its quest is here or is 0.
        val unlockedQuestCids = characterQuestCompletions.toSet()

        // A category counts as unlocked when at least one of its items is unlocked.
        val unlockKeysByCategory =
            items
                .filter { unlockedQuestCids.contains(it.quest) || it.quest == 0 }
                .map { it.category }
                .toSet()

        // Distinct categories, highest number first, e.g. "a10" before "a2".
        val categories = items.map { it.category }.toSet().sortedWith(NumericStringComparator())

        backgroundItems = categories.map { category ->
            val wallpapers = items.filter { it.category == category }
                .map { WallpaperItem(isSelected = character?.wallpaperNexKey?.equals(it.key) ?: false, unLocked = (unlockedQuestCids.contains(it.quest)|| it.quest == 0), sightHomeBackground = it) }.sortedWith(
                    SortIdComparator()
                )
            // Name and version of the selected wallpaper in this category, blank when none is selected
            val selectNames = if (wallpapers.filter { it.isSelected }.isNotEmpty()) {
                // If several match, the first selected wallpaper supplies the name and version.
                val selectItem = wallpapers.filter { it.isSelected }[0].sightHomeBackground
                listOf(selectItem.displayName, selectItem.displayVersion)
            } else {
                listOf("", "")
            }
            HomeBackgroundItem(
                category = category,
                categoryStringTag = "home_background_patch_" + category,
                isMyCharacter = false,
                isSelected = MutableLiveData<Boolean>(category == categoryWallpaperNexKey),
                displayName = selectNames[0],
                displayVersion = selectNames[1],
                unLocked = (unlockKeysByCategory).contains(category),
                wallpaperDataList = wallpapers
            )
        }.toMutableList() as ArrayList<HomeBackgroundItem>
        // Index 0 keeps the character entry first; it is selected when the category key is empty,
        // as when no saved wallpaper matched.
        backgroundItems.add(
            0,
            HomeBackgroundItem(
                isMyCharacter = true,
                category = "myCharacter",
                categoryStringTag = "home_background_character",
                isSelected = MutableLiveData<Boolean>(categoryWallpaperNexKey.isEmpty()),
                unLocked = true,
                wallpaperDataList = emptyList()
            ),
        )

        return backgroundItems
    }

    class NumericStringComparator : Comparator<String> {
        /**
         * Compares only the digits, reversed, so larger numbers sort first; a string with no
         * digits makes toInt throw.
         */
        override fun compare(o1: String, o2: String): Int = compareValues(
            o2.replace(Regex("[^0-9]"), "").toInt(),
            o1.replace(Regex("[^0-9]"), "").toInt()
        )
    }

    class SortIdComparator : Comparator<WallpaperItem> {
        /**
         * Orders wallpapers within a category by ascending displayOrder.
         */
        override fun compare(o1: WallpaperItem, o2: WallpaperItem) :Int = compareValues(o1.sightHomeBackground.displayOrder, o2.sightHomeBackground.displayOrder)
    }
}
