/*
 * Error handler that swallows the throwable and passes an empty character list to the wrapped
 * callback instead.
 */
package com.quanefen.sight.view

import app.dto.AddressBookCharacter2 as AddressBookCharacter

class EmptyListErrorCallback(
    val callback: (List<AddressBookCharacter>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        callback(emptyList())
    }
}
