/*
 * Holds one address-book character parsed from JSON and converts it into an AddressBookCharacter2
 * record for a given section. toDto copies each field, turns a null hasDeleted into false, and,
 * for the "additional" section only, flags the account if its ID is in a blacklist that is created
 * and loaded on first use.
 */
package com.quanefen.sight.dto.response

import app.dto.AddressBookCharacter2
import da.JsonName
import app.settings.AccountBlacklistStore
import java.io.Serializable
import java.util.UUID

data class AddressBookCharacter(
        @field:JsonName("cid")
        val cid: String = "",
        @field:JsonName("accid")
        val accid: Long = 0,
        @field:JsonName("name")
        val name: String = "",
        @field:JsonName("dcName")
        val dcName: String = "",
        @field:JsonName("world")
        val world: String = "",
        @field:JsonName("portrait")
        val portrait: String = "",
        @field:JsonName("isSightUser")
        val isSightUser: Boolean = false,
        @field:JsonName("isVisibleOnlineStatus")
        val isVisibleOnlineStatus: Boolean = false,
        @field:JsonName("hasDeleted")
        val hasDeleted: Boolean? = false,
) : Serializable {

    /**
     * Every call generates a new random addressBookID, so converting the same character twice
     * gives two records with different IDs.
     */
    fun toDto(sectionID: String): AddressBookCharacter2 = AddressBookCharacter2(0).apply {
        addressBookID = UUID.randomUUID().toString()
        this.sectionID = sectionID
        cid = this@AddressBookCharacter.cid
        accountId = accid
        characterName = name
        this.dcName = this@AddressBookCharacter.dcName
        world = this@AddressBookCharacter.world
        portrait = this@AddressBookCharacter.portrait
        isSightUser = this@AddressBookCharacter.isSightUser
        isVisibleOnlineStatus = this@AddressBookCharacter.isVisibleOnlineStatus
        hasDeleted = this@AddressBookCharacter.hasDeleted ?: false

        // Only the "additional" section is checked against the account blacklist
        if (sectionID == "additional") {
            // The shared store instance is created on first need and reused by later calls.
            if (AccountBlacklistStore.instance == null) {
                AccountBlacklistStore.instance = AccountBlacklistStore()
            }
            val store = AccountBlacklistStore.instance!!
            // The blacklist is loaded only while still null; if it stays null after loading,
            // isBlackList falls back to false.
            if (store.blacklist == null) {
                store.loadBlacklist()
            }
            isBlackList = store.blacklist?.contains(accid) ?: false
        }
    }
}
