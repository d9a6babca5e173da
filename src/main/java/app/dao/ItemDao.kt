package app.dao

import app.dto.AddressBookCharacter2

/**
 * Interface for AddressBookCharacter2 entries looked up by a string key.
 */
interface ItemDao {

    fun findByKey(key: String): AddressBookCharacter2?

    fun clear()

    fun insertAll(items: MutableList<AddressBookCharacter2>)

    fun updateAll(items: MutableList<AddressBookCharacter2>)

    fun deleteByKey(key: String)

    fun updateList(key: String, list: MutableList<String>)

    /**
     * The return type is non-null, so callers always receive a list, never null.
     */
    fun findByIds(list: MutableList<String>): ArrayList<AddressBookCharacter2>
}
