package app.data

import app.dao.AddressBookRecordDao

/**
 * Keeps the server's record of the character's completed stain-condition quests up to date.
 * The work is done by [CharacterModel]; this is the form the home screens call it in.
 */
class StainQuestSync {
    private val model = CharacterModel()

    /** Completed quests stored for each character. */
    val dao: AddressBookRecordDao get() = model.getDao()

    /** Uploads the stain-condition quests the current character has not reported yet. */
    fun syncStainConditionQuests() = model.getStainConditionQuests()

    /** Uploads [ids] as completed quests, then runs [onDone]. */
    fun uploadCompletedQuests(ids: List<Int>, onDone: (() -> Unit)?) = model.uploadCompletedQuests(ids, onDone)
}
