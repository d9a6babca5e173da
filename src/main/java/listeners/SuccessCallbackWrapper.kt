package listeners

import app.dto.AddressBookCharacter2

/**
 * Passes every success (the loaded characters) on to callback unchanged and adds no handling of
 * its own.
 */
class SuccessCallbackWrapper(
    val callback: (List<AddressBookCharacter2?>) -> Unit
) : (List<AddressBookCharacter2>) -> Unit {
    override fun invoke(characters: List<AddressBookCharacter2>) {
        callback.invoke(characters)
    }
}
