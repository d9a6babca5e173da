package i6

import app.message.DatabaseHelper
import app.message.TransactionCallback
import com.quanefen.sight.SightApplication

/** Kinds of acquisition tracked per item, and the market categories whose items have one. */
object AcquisitionType {
    /** Acquisition kind; the names match the keys of the acquisition detail response. */
    @Suppress("EnumEntryName")
    enum class ActionKind {
        minion,
        buddyequip,
        mount,
        reward,
        ornament,
        orchestrion,
        glasses;

        /** The kind as stored in the ActionType column of the game data. */
        val code: String get() = name
    }

    /**
     * Market search categories (key, block) holding an item that unlocks an acquisition
     * (a row of ItemActionFlag), read once from the game data.
     */
    private val acquisitionCategories: List<Pair<Int, Int>> by lazy {
        val context = SightApplication.instance.applicationContext
        DatabaseHelper.run<List<Pair<Int, Int>>>(context, "game.sqlite", TransactionCallback { database ->
            val rows = ArrayList<Pair<Int, Int>>()
            database.rawQuery(
                "SELECT DISTINCT t2.Key, t2.SightBlock FROM ItemActionFlag t3 INNER JOIN Item t1 ON t3.CatalogId = t1.Key INNER JOIN ItemSearchCategory t2 ON t1.SearchCategory = t2.Key ORDER BY t2.Key ASC",
                arrayOf<String>()
            ).use { cursor ->
                while (cursor.moveToNext()) rows.add(Pair(cursor.getInt(0), cursor.getInt(1)))
            }
            rows
        }) ?: emptyList()
    }

    /** The categories whose listings can be filtered by acquisition status, as text keys. */
    val statusCategoryKeys: List<String> get() = categoryIds.map { it.toString() }

    /** The categories whose listings need the character's acquisitions. */
    val categoryIds: List<Int> get() = acquisitionCategories.map { it.first }

    /** The market blocks every category of which is in [categoryIds]. */
    val metaIds: List<Int> by lazy {
        acquisitionCategories.map { it.second }.distinct().filter { block ->
            blockCategories(block).all { it in categoryIds }
        }
    }

    private fun blockCategories(block: Int): List<Int> {
        val context = SightApplication.instance.applicationContext
        return DatabaseHelper.run<List<Int>>(context, "game.sqlite", TransactionCallback { database ->
            val keys = ArrayList<Int>()
            database.rawQuery("SELECT Key FROM ItemSearchCategory WHERE SightBlock = ?", arrayOf(block.toString())).use { cursor ->
                while (cursor.moveToNext()) keys.add(cursor.getInt(0))
            }
            keys
        }) ?: emptyList()
    }
}
