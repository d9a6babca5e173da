package app.dao

import app.dto.AddressBookCharacter2

/**
 * Whole-table access: read every row, insert a list, or empty the table.
 */
interface AddressBookBulkDao {
    fun getAll(): ArrayList<AddressBookCharacter2>

    fun insertAll(list: ArrayList<AddressBookCharacter2>)

    fun clear()
}
