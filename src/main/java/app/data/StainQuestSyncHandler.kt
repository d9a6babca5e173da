/*
 * Handles a completed-quests response by replacing the current character's stored quests with the
 * returned ones, then running the optional ResourceVersionSync callback.
 */
package app.data

import app.schedule.ResourceVersionSync
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CompletedQuestsResponse

internal class StainQuestSyncHandler(
    private val owner: CharacterModel,
    private val onDone: ResourceVersionSync?
) : (CompletedQuestsResponse?) -> Unit
{
    override fun invoke(response: CompletedQuestsResponse?) {

        // A null response changes nothing and skips the callback.
        if (response == null) return

        // Replace the stored quests of the current character
        owner.getDao().deleteByCid(SightApplication.getMyCharacterId())

        owner.getDao().insertAll(response.toCompletedQuests())

        onDone?.invoke()
    }
}
