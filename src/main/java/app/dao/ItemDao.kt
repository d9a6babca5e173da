/*
 * Declares storage operations for AddressBookCharacter2 records: bulk insert and update, lookup by
 * one or several keys, deletion by key, clearing, and a per-section list update.
 */
package app.dao

import app.dto.AddressBookCharacter2

interface ItemDao {
    fun insertAll(list: List<AddressBookCharacter2>)
    fun updateAll(list: List<AddressBookCharacter2>)
    fun deleteByKey(cid: String)
    fun clear()
    fun updateList(sectionId: String, cids: List<String?>)
    fun findByKey(cid: String?): AddressBookCharacter2?
    fun findByIds(cids: List<String?>): ArrayList<AddressBookCharacter2>
}
