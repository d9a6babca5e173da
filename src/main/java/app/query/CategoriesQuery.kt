package app.query

import app.dispatch2.TaskDispatcher
import app.model3.FilterCategory
import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads the item list categories (ItemUICategory) with the kinds they are grouped under, in kind
 * then priority order: the query of [TaskDispatcher] with the same id (6).
 */
class CategoriesQuery(val id: Int) {
    @Suppress("UNCHECKED_CAST")
    fun run(db: SQLiteDatabase): List<FilterCategory> = TaskDispatcher(id).execute(db) as List<FilterCategory>
}
