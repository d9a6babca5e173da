/*
 * Holds a Gson-read address-book response with one AddressBookElement list per section under the
 * JSON keys shown, plus a list of Long values. Callers fetch a section's list through getList with
 * an AddressBookSectionType, so the mapping from section to field lives in one place.
 */
package com.quanefen.sight.dto.response

import com.quanefen.sight.app.data.ListKey.AddressBookSectionType
import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

data class AddressBookElementList(
    @JsonName("fr") val fr: List<AddressBookElement> = emptyList(),
    @JsonName("ls") val ls: List<AddressBookElement> = emptyList(),
    @JsonName("cwls") val cwls: List<AddressBookElement> = emptyList(),
    @JsonName("fc") val fc: List<AddressBookElement> = emptyList(),
    @JsonName("chatConnectionList") val chatConnectionList: List<AddressBookElement> = emptyList(),
    @JsonName("blackList") val blackList: List<AddressBookElement> = emptyList(),
    @JsonName("blockList") val blockList: List<AddressBookElement> = emptyList(),
    @JsonName("favoriteList") val favoriteList: List<AddressBookElement> = emptyList(),
    @JsonName("accountBlackList") val accountBlackList: List<Long> = emptyList(),
) : Serializable {
    /**
     * Maps each listed section type to its matching field. Any other type yields an empty list.
     * accountBlackList is never returned here because it holds Long values, not elements.
     */
    fun getList(sectionType: AddressBookSectionType): List<AddressBookElement> {
        return when (sectionType) {
            AddressBookSectionType.FR -> fr
            AddressBookSectionType.LS -> ls
            AddressBookSectionType.CWLS -> cwls
            AddressBookSectionType.FC -> fc
            AddressBookSectionType.CHAT -> chatConnectionList
            AddressBookSectionType.BLACK -> blackList
            AddressBookSectionType.BLOCK -> blockList
            AddressBookSectionType.FAVORITE -> favoriteList
            else -> emptyList()
        }
    }
}
