package app.datastore

import android.content.Context
import prefs.Preferences
import store.Migration

/**
 * Returns an empty list of migrations for any context.
 */
object ContextNoOpAction : (Context) -> List<Migration<Preferences>> {
    /**
     * The context is never read, so no migrations are supplied.
     */
    override fun invoke(context: Context): List<Migration<Preferences>> = emptyList()
}
