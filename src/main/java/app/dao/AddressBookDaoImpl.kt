/*
 * Stores, deletes and reads AddressBookCharacter2 rows in the t_address_books table through a Room
 * database. The insert and upsertion adapters and the two shared delete statements are built once
 * in init, and every write runs them inside its own transaction after asserting that no suspending
 * transaction is open. Shared statements are acquired before a write and released after it, while
 * queries whose id lists vary in length build their SQL per call with one placeholder per id.
 * Reads map each cursor row column by column into an AddressBookCharacter2 and close the cursor
 * and release the query in finally blocks.
 */
package app.dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.quanefen.sight.db.room.SightRoomDatabase
import app.dto.AddressBookCharacter2

class AddressBookDaoImpl(
    database: SightRoomDatabase
): ItemDao {
    /**
     * Kept as the plain RoomDatabase so every method can open transactions, compile statements and
     * run queries on it.
     */
    val __db: RoomDatabase = database
    val __insertAdapterOfAddressBookCharacter: AddressBookInsertAdapter
    val __upsertionAdapterOfAddressBookCharacter: AddressBookUpsertAdapter
    /**
     * Shared statement used by deleteByKey, which binds one string argument at index 1.
     */
    val __deleteQueryOfAddressBookCharacter_1: AddressBookDeleteBySectionQuery
    /**
     * Shared statement used by clear, which binds no arguments.
     */
    val __deleteQueryOfAddressBookCharacter_2: AddressBookDeleteAllQuery
    init {
        this.__insertAdapterOfAddressBookCharacter = AddressBookInsertAdapter(database)
        this.__upsertionAdapterOfAddressBookCharacter = AddressBookUpsertAdapter(database)
        // created but not kept
        AddressBookDeleteAdapter(database)
        this.__deleteQueryOfAddressBookCharacter_1 = AddressBookDeleteBySectionQuery(database)
        this.__deleteQueryOfAddressBookCharacter_2 = AddressBookDeleteAllQuery(database)
    }

    /**
     * The whole list is written in one transaction: if the adapter throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row of the call.
     */
    override fun insertAll(list: List<AddressBookCharacter2>) {
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            this.__insertAdapterOfAddressBookCharacter.insert(list)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Same all-or-nothing transaction pattern as insertAll, but the list goes through the
     * upsertion adapter.
     */
    override fun updateAll(list: List<AddressBookCharacter2>) {
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            this.__upsertionAdapterOfAddressBookCharacter.insert(list)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Runs the shared by-section delete statement with cid as its only argument, in its own
     * transaction.
     */
    override fun deleteByKey(cid: String) {
        this.__db.assertNotSuspendingTransaction()
        // The acquired statement is shared, so it must be released in the finally block below,
        // after the transaction ends, whether or not the delete succeeds.
        val _stmt: SupportSQLiteStatement = this.__deleteQueryOfAddressBookCharacter_1.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, cid)
        this.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
            this.__deleteQueryOfAddressBookCharacter_1.release(_stmt)
        }
    }

    /**
     * Runs the argument-free delete-all statement in a transaction and releases the shared
     * statement afterwards.
     */
    override fun clear() {
        this.__db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.__deleteQueryOfAddressBookCharacter_2.acquire()
        this.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
            this.__deleteQueryOfAddressBookCharacter_2.release(_stmt)
        }
    }

    /**
     * Deletes the rows in sectionId whose cid is in cids; for example sectionId "s1" and cids
     * ["a","b"] give "DELETE FROM t_address_books WHERE section_id = ? AND cid IN (?,?)" bound as
     * "s1", "a", "b". An empty list yields "IN ()", which SQLite accepts and which matches no
     * rows.
     */
    override fun updateList(sectionId: String, cids: List<String?>) {
        this.__db.assertNotSuspendingTransaction()
        val _stringBuilder: StringBuilder = StringBuilder()
        var _argIndex: Int
        _stringBuilder.append("DELETE FROM t_address_books WHERE section_id = ? AND cid IN (")
        val _inputSize: Int = cids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Compiling against writableDatabase opens the database directly, so the call is refused
        // on the main thread.
        this.__db.assertNotMainThread()
        this.__db.assertNotSuspendingTransaction()
        // Compiled fresh on each call because the placeholder count depends on cids, so it is
        // closed in the finally block rather than released to a pool.
        val _stmt: SupportSQLiteStatement = this.__db.openHelper.writableDatabase.compileStatement(_sql)
        _argIndex = 1
        _stmt.bindString(_argIndex, sectionId)
        // cid bindings start at 2 because index 1 already holds sectionId.
        _argIndex = 2
        for (_item in cids) {
            // A null entry is bound as SQL NULL; "cid IN (NULL)" is never true, so that entry
            // deletes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        this.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
            _stmt.close()
        }
    }

    /**
     * A null cid is bound as NULL, and since "cid = NULL" never holds in SQL, such a call always
     * returns null.
     */
    override fun findByKey(cid: String?): AddressBookCharacter2? {
        val _sql: String = "SELECT * FROM t_address_books WHERE cid = ?"
        // Pooled query with one argument slot; released in the finally block together with closing
        // the cursor.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        if (cid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, cid)
        }
        this.__db.assertNotSuspendingTransaction()
        // Passes false so the cursor is not copied and null for no cancellation signal.
        val _cursor = query(this.__db, _statement, false, null)
        try {
            // Column positions are looked up by name once, before any row is read; a missing
            // column throws instead of reading the wrong field.
            val _cursorIndexOfAddressBookId = getColumnIndexOrThrow(_cursor, "address_book_id")
            val _cursorIndexOfSectionId = getColumnIndexOrThrow(_cursor, "section_id")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfAccid = getColumnIndexOrThrow(_cursor, "accid")
            val _cursorIndexOfCharacter = getColumnIndexOrThrow(_cursor, "character_name")
            val _cursorIndexOfDcName = getColumnIndexOrThrow(_cursor, "dc_name")
            val _cursorIndexOfWorld = getColumnIndexOrThrow(_cursor, "world")
            val _cursorIndexOfPortrait = getColumnIndexOrThrow(_cursor, "portrait")
            val _cursorIndexOfIsSightUser = getColumnIndexOrThrow(_cursor, "is_sight_user")
            val _cursorIndexOfIsVisible = getColumnIndexOrThrow(_cursor, "is_visible_online_status")
            val _cursorIndexOfHasDeleted = getColumnIndexOrThrow(_cursor, "has_deleted")
            val _result: AddressBookCharacter2?
            if (_cursor.moveToFirst()) {
                _result = AddressBookCharacter2()
                var _tmp = _cursor.getString(_cursorIndexOfAddressBookId)
                _result.addressBookID = _tmp
                // section_id and cid are checked for NULL before reading, while the other text
                // columns are read directly.
                _tmp = if (_cursor.isNull(_cursorIndexOfSectionId)) null else _cursor.getString(_cursorIndexOfSectionId)
                _result.sectionID = _tmp
                _tmp = if (_cursor.isNull(_cursorIndexOfCid)) null else _cursor.getString(_cursorIndexOfCid)
                _result.cid = _tmp
                _result.accountId = _cursor.getLong(_cursorIndexOfAccid)
                _tmp = _cursor.getString(_cursorIndexOfCharacter)
                _result.characterName = _tmp
                _tmp = _cursor.getString(_cursorIndexOfDcName)
                _result.dcName = _tmp
                _tmp = _cursor.getString(_cursorIndexOfWorld)
                _result.world = _tmp
                _tmp = _cursor.getString(_cursorIndexOfPortrait)
                _result.portrait = _tmp
                // Flags are stored as integers, and any nonzero value maps to true, so 1 gives
                // true and 0 gives false.
                _result.isSightUser = (_cursor.getInt(_cursorIndexOfIsSightUser)) != 0
                _result.isVisibleOnlineStatus = (_cursor.getInt(_cursorIndexOfIsVisible)) != 0
                _result.hasDeleted = (_cursor.getInt(_cursorIndexOfHasDeleted)) != 0
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the rows whose cid is in cids; for example ["x", null] builds "cid IN (?,?)", binds
     * "x" at 1 and NULL at 2, and only rows with cid "x" can match. An empty list gives "IN ()"
     * and so an empty result.
     */
    override fun findByIds(cids: List<String?>): ArrayList<AddressBookCharacter2> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM t_address_books WHERE cid IN (")
        val _inputSize: Int = cids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The IN list holds every argument, so the slot count equals the input size, for example 2
        // for two cids.
        val _argCount: Int = 0 + _inputSize
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item in cids) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        this.__db.assertNotSuspendingTransaction()
        val _cursor = query(this.__db, _statement, false, null)
        try {
            val _cursorIndexOfAddressBookId = getColumnIndexOrThrow(_cursor, "address_book_id")
            val _cursorIndexOfSectionId = getColumnIndexOrThrow(_cursor, "section_id")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfAccid = getColumnIndexOrThrow(_cursor, "accid")
            val _cursorIndexOfCharacter = getColumnIndexOrThrow(_cursor, "character_name")
            val _cursorIndexOfDcName = getColumnIndexOrThrow(_cursor, "dc_name")
            val _cursorIndexOfWorld = getColumnIndexOrThrow(_cursor, "world")
            val _cursorIndexOfPortrait = getColumnIndexOrThrow(_cursor, "portrait")
            val _cursorIndexOfIsSightUser = getColumnIndexOrThrow(_cursor, "is_sight_user")
            val _cursorIndexOfIsVisible = getColumnIndexOrThrow(_cursor, "is_visible_online_status")
            val _cursorIndexOfHasDeleted = getColumnIndexOrThrow(_cursor, "has_deleted")
            // Presized to the cursor's row count, so adding rows never grows the list.
            val _result = ArrayList<AddressBookCharacter2>(_cursor.count)
            // Rows come back in cursor order, not in the order of cids, and a duplicated cid in
            // the input does not duplicate a row, because IN only tests membership.
            while (_cursor.moveToNext()) {
                // Each row is mapped with the same column and flag rules as findByKey.
                val _item_1: AddressBookCharacter2 = AddressBookCharacter2().apply {
                    var _tmp = _cursor.getString(_cursorIndexOfAddressBookId)
                    addressBookID = _tmp
                    _tmp = if (_cursor.isNull(_cursorIndexOfSectionId)) null else _cursor.getString(_cursorIndexOfSectionId)
                    sectionID = _tmp
                    _tmp = if (_cursor.isNull(_cursorIndexOfCid)) null else _cursor.getString(_cursorIndexOfCid)
                    cid = _tmp
                    accountId = _cursor.getLong(_cursorIndexOfAccid)
                    _tmp = _cursor.getString(_cursorIndexOfCharacter)
                    characterName = _tmp
                    _tmp = _cursor.getString(_cursorIndexOfDcName)
                    dcName = _tmp
                    _tmp = _cursor.getString(_cursorIndexOfWorld)
                    world = _tmp
                    _tmp = _cursor.getString(_cursorIndexOfPortrait)
                    portrait = _tmp
                    isSightUser = (_cursor.getInt(_cursorIndexOfIsSightUser)) != 0
                    isVisibleOnlineStatus = (_cursor.getInt(_cursorIndexOfIsVisible)) != 0
                    hasDeleted = (_cursor.getInt(_cursorIndexOfHasDeleted)) != 0
                }
                _result.add(_item_1)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
