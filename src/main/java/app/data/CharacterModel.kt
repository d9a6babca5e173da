/*
 * Finds stain-condition quests the current character has not completed and uploads them, storing
 * the returned completions through the address-book record DAO. getStainConditionQuests reads the
 * quest ID list saved in settings, seeding it from CacheQueries when nothing is stored yet. It
 * removes the quests already stored for the character and passes the rest to
 * uploadCompletedQuests, which makes one API call and inserts the response rows.
 */
package app.data

import app.api.requests.ApiLauncher
import app.data.AppContainer
import app.dao.AddressBookRecordDao
import app.db.tasks.CacheQueries
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.CompletedQuestsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CharacterModel {

    val database = AppContainer.getInstance()

    fun getDao(): AddressBookRecordDao {
        return database.getDatabase().addressBookRecordDao()
    }

    fun getStainConditionQuests() {

        val stainConditionQuestKey = "stain_condition_quests"

        val savedStainQuestsJson =
            SettingUtil.getStringWithDefault(stainConditionQuestKey, "")!!

        val stainQuestIds: List<Int>?

        // Nothing stored yet: load the defaults and remember them
        if (savedStainQuestsJson.isEmpty()) {
            stainQuestIds = CacheQueries.getUnlockedQuests()
            // Saved under the same key, so later calls parse the stored list instead of querying
            // again.
            SettingUtil.saveObject(stainQuestIds, stainConditionQuestKey)
        } else {
            val listType = object : TypeToken<List<Int>>() {}.type
            stainQuestIds =
                Gson().fromJson(savedStainQuestsJson, listType)
        }

        val dao = getDao()
        val characterId = SightApplication.getMyCharacterId()
        val completedQuests = dao.getAllByCid(characterId)

        val completedQuestIds = completedQuests.map { it.quest }

        // For example, stored [3, 7, 9] with completed [7] gives [3, 9]; a null parse result gives
        // an empty list.
        val missingQuests = stainQuestIds?.filter { it !in completedQuestIds } ?: emptyList()

        uploadCompletedQuests(missingQuests, null)
    }

    fun uploadCompletedQuests(ids: List<Int>, onDone: (() -> Unit)?) {

        // With nothing to upload, no request is made and onDone runs at once.
        if (ids.isEmpty()) {
            onDone?.invoke()
            return
        }

        val apiLauncher = ApiLauncher.shared()
        val characterId = SightApplication.getMyCharacterId()

        // IDs are sent comma-joined, so [3, 9] becomes "3,9".
        apiLauncher.launch(characterId, ids.joinToString(","), { result: Any? ->
            val response = result as CompletedQuestsResponse?
            if (response == null) return@launch

            val dao = getDao()
            dao.insertAll(response.toCompletedQuests())

        }, StainQuestSyncDone(onDone), true)
    }
}

/**
 * Adapts a nullable callback into a non-null () -> Unit; with null it does nothing.
 */
internal class StainQuestSyncDone(private val onDone: (() -> Unit)?)
    : () -> Unit {

    override fun invoke() {
        onDone?.invoke()
    }
}
