/*
 * Implements EntrySource by reading every row from the tomestone widget DAO and copying each row's
 * character fields into a new CharacterDetails, keeping the DAO's order.
 */
package app.character

import app.data.AppContainer
import app.model.CharacterInfo

class TomestoneSource : EntrySource {
    private val db: AppContainer = AppContainer.getInstance()

    override fun getEntries(): ArrayList<CharacterInfo.CharacterDetails> {
        val dto = db.getDatabase().tomestoneWidgetDao().getAll()

        return ArrayList<CharacterInfo.CharacterDetails>(
            dto.map {
                // uuid is always 0 here; only cid, name, world and icon come from the row.
                CharacterInfo.CharacterDetails(
                    uuid = 0,
                    cid = it.character.cid,
                    name = it.character.name,
                    world = it.character.world,
                    icon = it.character.icon
                )
            }
        )
    }
}
