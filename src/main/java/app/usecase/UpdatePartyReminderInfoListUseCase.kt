package app.usecase

import net.sqlcipher.database.SQLiteDatabase

/**
 * Use case over the party reminder info list, bound to the open database it works on. The string
 * define loader only creates it with that database.
 */
class UpdatePartyReminderInfoListUseCase(val database: SQLiteDatabase)
