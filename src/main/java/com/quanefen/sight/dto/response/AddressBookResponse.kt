/*
 * Holds a Gson-mapped address book and its update time; missing JSON fields keep the zero and
 * empty defaults.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

data class AddressBookResponse(
    @field:JsonName("updatedAt")
    var updatedAt: Long = 0L,
    @field:JsonName("addressBook")
    var addressBook: AddressBookElementList = AddressBookElementList()
) : Serializable
