/*
 * Serializable record pairing a name and dcName with AddressBookCharacter entries, each field
 * mapped by @JsonName.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable

/**
 * All parameters default to empty, so the class also gets a no-argument constructor.
 */
data class AddressBookElement(
    @JsonName("name") val name: String = "",
    @JsonName("dcName") val dcName: String = "",
    @JsonName("characters") val characters: List<AddressBookCharacter> = emptyList()
) : Serializable
