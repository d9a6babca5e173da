/*
 * Declares bulk operations over address book sections: clearing them, inserting a list of section
 * DTOs, and reading every section back.
 */
package app.dao

import sound.AddressBookSection

import app.dto.AddressBookSectionDto

import app.dto.AddressBookCharacter2 as AddressBookCharacter

import app.dto.AddressBookCharacter2

interface AddressBookBulkDao {
    fun clear()
    fun insertAll(accounts: ArrayList<AddressBookSectionDto>)
    fun getAll(): ArrayList<AddressBookSection>
}
