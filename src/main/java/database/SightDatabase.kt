package database

import app.db.tasks.StorageQueries

/** Reads of the app database. */
object SightDatabase {
    /** Loads the character's row into the storage cache (or takes the cached one); null when absent. */
    @JvmStatic
    fun getCharacter(characterId: String) = StorageQueries.getCharacter(characterId)
}
