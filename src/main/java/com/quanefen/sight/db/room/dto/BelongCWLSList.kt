package com.quanefen.sight.db.room.dto

import app.dto.AddressBookCharacter2
import app.dto.BelongCWLS
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * The cross-world linkshells of this character, decoded from the JSON array stored in
 * belongCWLSList ([{"name":..,"dcName":..}, ...]). An empty or unreadable value gives an empty list.
 */
fun AddressBookCharacter2.getBelongCWLSList(): List<BelongCWLS> {
    if (belongCWLSList.isEmpty()) return emptyList()
    return try {
        Gson().fromJson(belongCWLSList, Array<BelongCWLS>::class.java)?.toList() ?: emptyList()
    } catch (e: JsonParseException) {
        emptyList()
    }
}
