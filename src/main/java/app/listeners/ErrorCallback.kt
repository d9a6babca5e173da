/*
 * Passes the error to the page's showThrowable, together with a new FetchCallback for the same
 * page and account.
 */
package app.listeners

import app.dto.AddressBookCharacter2

/**
 * エラー時のコールバック
 */
class ErrorCallback(
    private val handler: AddressBookPage,
    private val account: AddressBookCharacter2,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val callback = FetchCallback(handler, account)
        handler.showThrowable(e, callback)
    }
}
