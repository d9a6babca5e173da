/*
 * Character-list callback that forwards the list unchanged to the wrapped callback.
 */
package com.quanefen.sight.view

import app.dto.AddressBookCharacter2 as AddressBookCharacter

class ListSuccessCallback(
    val callback: (List<AddressBookCharacter>) -> Unit
) : (List<AddressBookCharacter>) -> Unit {

    override fun invoke(characters: List<AddressBookCharacter>) {
        callback(characters)
    }
}
