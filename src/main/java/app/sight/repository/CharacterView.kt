/*
 * Declares what a character screen shows: quests, items, gear and timeline entries, one info or
 * skill object, and changes to slots and visibility. Every list and object argument is nullable,
 * so implementers must handle null.
 */
package app.sight.repository

import android.view.View
import com.quanefen.sight.dto.response.CharacterSkill
import app.data.ListingBundle
import app.model.CatalogListing.ListingRefArg
import app.model.ApiResponse
import app.model3.SettingsEntry
import app.model.FavoriteItem
import widget.WorldHeaderUi.WorldLoadState

interface CharacterView : BaseView {
  fun selectCharacters(ids: List<Int>?)
  fun setCharacterVisible(index: Int, y: Boolean)
  fun showCharacterAction(y: Int, a: String?, b: View.OnClickListener?)
  fun showCharacterQuests(characters: List<ListingBundle>?)
  /**
   * The star projection admits any element type, and elements read back as Any?.
   */
  fun showCharacters(characters: ArrayList<*>?)
  fun showCharacterInfo(x: ApiResponse?)
  fun showCharacterItems(items: List<SettingsEntry>?)
  fun showCharacterGear(x: List<ListingRefArg>?)
  fun showCharacterTimeline(d: Long, instances: List<FavoriteItem>?, hasMore: Boolean)
  fun showCharacterDetail(state: WorldLoadState?)
  fun setCharacterSlot(index: Int, side: Int)
  fun showSkill(x: CharacterSkill?)
  fun hideCharacters()
}
