/*
 * Reads and writes address book sections along with the characters listed under each one. getAll
 * loads every section row and collects the distinct section ids as keys of a map. It then calls
 * fillAddressBooks to fill each key's list from t_address_books, and finally pairs each section
 * with its list. fillAddressBooks splits key sets larger than CAPACITY_INDEX into chunks and
 * recurses, so no single query binds more than that many keys. insertAll and clear each run inside
 * their own transaction, using the adapter and statement assigned in init.
 */
package app.dao

import androidx.room.util.appendPlaceholders

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import androidx.room.util.getColumnIndex
import androidx.collection.ArrayMap

import app.dto.AddressBookCharacter2 as AddressBookCharacter
import app.dto.AddressBookSectionDto
import com.quanefen.sight.db.room.SightRoomDatabase
import sound.AddressBookSection

class AddressBookDaoImpl2(database: SightRoomDatabase) : AddressBookBulkDao {

    val db: RoomDatabase = database
    /**
     * Used by insertAll to write lists of AddressBookSectionDto; assigned once in init.
     */
    val insertAdapter: AddressBookSectionUpsertAdapter
    /**
     * Supplies the statement that clear runs; each call acquires one and hands it back with
     * release.
     */
    val clearStatement: AddressBookSectionDeleteAllQuery

    /**
     * Appends to each list in map the characters whose section_id equals that list's key, so the
     * map is filled in place and nothing is returned. An empty map returns before any query runs,
     * and keys whose value is null get no rows.
     */
    fun fillAddressBooks(map: ArrayMap<String, ArrayList<AddressBookCharacter>?>) {
        val __mapKeySet = map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Maps larger than CAPACITY_INDEX are filled in chunks of CAPACITY_INDEX keys
        if (map.size > CAPACITY_INDEX) {
            val size = map.size
            // For 2500 keys, loops = 2 and remaining = 502, so two chunks cover indices 0–998 and
            // 999–1997, and the remainder chunk covers 1998–2499.
            val loops = size / CAPACITY_INDEX
            val remaining = size % CAPACITY_INDEX
            run {
                var i = 0
                while (i < loops) {
                    val chunk = ArrayMap<String, ArrayList<AddressBookCharacter>?>(CAPACITY_INDEX)
                    val start = i * CAPACITY_INDEX
                    val end = start + CAPACITY_INDEX
                    var j = start
                    while (j < end) {
                        chunk.put(map.keyAt(j), map.valueAt(j))
                        j++
                    }
                    // Each chunk holds at most CAPACITY_INDEX entries, so the recursive call takes
                    // the direct query path below. The chunk holds the same list objects as map,
                    // so rows land in the caller's lists.
                    fillAddressBooks(chunk)
                    i++
                }
            }
            if (remaining > 0) {
                val chunk = ArrayMap<String, ArrayList<AddressBookCharacter>?>(CAPACITY_INDEX)
                var j = loops * CAPACITY_INDEX
                val end = j + remaining
                while (j < end) {
                    chunk.put(map.keyAt(j), map.valueAt(j))
                    j++
                }
                fillAddressBooks(chunk)
            }
            // Every key has been served through its chunk, so no query runs on the full map.
            return
        }
        val _stringBuilder = StringBuilder("SELECT `address_book_id`,`section_id`,`cid`,`accid`,`character_name`,`dc_name`,`world`,`portrait`,`is_sight_user`,`is_visible_online_status`,`has_deleted` FROM `t_address_books` WHERE `section_id` IN (")
        // Writes one placeholder per key. The bind loop below must supply exactly __mapKeySet.size
        // arguments, starting at index 1.
        appendPlaceholders(_stringBuilder, __mapKeySet.size)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _statement = RoomSQLiteQuery.acquire(_sql, 0 + __mapKeySet.size)
        var _argIndex = 1
        for (_item in __mapKeySet) {
            if (_item != null) {
                _statement.bindString(_argIndex, _item)
            } else {
                _statement.bindNull(_argIndex)
            }
            _argIndex++
        }
        val cursor = query(db, _statement, false, null)
        try {
            // The column is looked up by name only to match each row to its map key. If it is
            // absent the method returns, and the finally block still closes the cursor.
            val _itemKeyIndex = getColumnIndex(cursor, "section_id")
            if (_itemKeyIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val tmpKey = cursor.getString(_itemKeyIndex)
                // Rows whose section_id is not a key, or whose key maps to null, are dropped.
                val _tmpRelation = map.getOrDefault(tmpKey, null) ?: continue
                var _item: AddressBookCharacter?
                _item = AddressBookCharacter()
                // Columns are read by fixed position, so these indices must follow the column
                // order of the SELECT above: 0 is address_book_id and 10 is has_deleted.
                _item.addressBookID = cursor.getString(0)
                _item.sectionID = cursor.getString(1)
                _item.cid = cursor.getString(2)
                _item.accountId = cursor.getLong(3)
                _item.characterName = cursor.getString(4)
                _item.dcName = cursor.getString(5)
                _item.world = cursor.getString(6)
                _item.portrait = cursor.getString(7)
                // Integer flags become booleans, with any nonzero value read as true.
                _item.isSightUser = cursor.getInt(8) != 0
                _item.isVisibleOnlineStatus = cursor.getInt(9) != 0
                _item.hasDeleted = cursor.getInt(10) != 0
                _tmpRelation.add(_item)
            }
        } finally {
            cursor.close()
        }
    }

    public override fun clear() {
        // db.setTransactionSuccessful() is reached only if the delete does not throw. db.endTransaction() and the statement release
        // run on every path.
        db.assertNotSuspendingTransaction()
        val _stmt = clearStatement.acquire()
        db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            clearStatement.release(_stmt)
        }
    }

    /**
     * Hands the whole list to insertAdapter inside one transaction. If insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls every row back.
     */
    public override fun insertAll(accounts: ArrayList<AddressBookSectionDto>) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertAdapter.insert(accounts)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns one AddressBookSection per row of t_address_book_sections, each carrying the
     * characters of its section. The section query and all character queries run inside one
     * transaction.
     */
    public override fun getAll(): ArrayList<AddressBookSection> {
        val _sql = "SELECT * FROM t_address_book_sections"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // The same cursor is walked twice: first to gather section ids, then to build the
            // results.
            val cursor = query(db, _statement, true, null)
            try {
                val cursorIndexOfSectionId = getColumnIndexOrThrow(cursor, "section_id")
                val cursorIndexOfSectionType = getColumnIndexOrThrow(cursor, "section_type")
                val cursorIndexOfSectionName = getColumnIndexOrThrow(cursor, "section_name")
                val cursorIndexOfDcName = getColumnIndexOrThrow(cursor, "dc_name")
                val cursorIndexOfOrder = getColumnIndexOrThrow(cursor, "order")
                val map = ArrayMap<String, ArrayList<AddressBookCharacter>?>()
                while (cursor.moveToNext()) {
                    val tmpKey = cursor.getString(cursorIndexOfSectionId)
                    // A duplicate section id keeps its single list, so sections that share an id
                    // later share one list object.
                    val _tmpInnerList = map.getOrDefault(tmpKey, null)
                    if (_tmpInnerList == null) {
                        map.put(tmpKey, ArrayList<AddressBookCharacter>())
                    }
                }
                // Rewinds to before the first row, so the second moveToNext loop starts again at
                // row 0.
                cursor.moveToPosition(-1)
                // This must run between the two passes, because the lists have to be filled before
                // the second loop attaches them to sections.
                fillAddressBooks(map)
                val _result = ArrayList<AddressBookSection>(cursor.count)
                while (cursor.moveToNext()) {
                    val _item: AddressBookSection?
                    val _tmpSection: AddressBookSectionDto?
                    _tmpSection = AddressBookSectionDto()
                    _tmpSection.sectionID = cursor.getString(cursorIndexOfSectionId)
                    _tmpSection.sectionType = cursor.getString(cursorIndexOfSectionType)
                    _tmpSection.sectionName = cursor.getString(cursorIndexOfSectionName)
                    _tmpSection.dcName = cursor.getString(cursorIndexOfDcName)
                    _tmpSection.order = cursor.getInt(cursorIndexOfOrder)
                    val sectionId = cursor.getString(cursorIndexOfSectionId)
                    val _tmpCidList = map.getOrDefault(sectionId, null) ?: ArrayList()
                    _item = AddressBookSection()
                    _item.section = _tmpSection
                    _item.characters = _tmpCidList
                    _result.add(_item)
                }
                // Reached only after every row is built. An exception from getColumnIndexOrThrow
                // or fillAddressBooks skips it, and the finally blocks still close the cursor,
                // release the statement and end the transaction.
                db.setTransactionSuccessful()
                return _result
            } finally {
                cursor.close()
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /**
         * Upper bound on how many keys fillAddressBooks binds into one IN (...) query.
         */
        private val CAPACITY_INDEX = 999
    }

    /**
     * Assigns insertAdapter and clearStatement from the same database that was passed to the
     * constructor.
     */
    init {
        AddressBookSectionInsertAdapter(database)
        this.insertAdapter = AddressBookSectionUpsertAdapter(database)
        AddressBookSectionDeleteAdapter(database)
        this.clearStatement = AddressBookSectionDeleteAllQuery(database)
    }
}
