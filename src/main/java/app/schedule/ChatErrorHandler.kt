/*
 * Turns a failed request's exception into a view response. API errors are shown with a
 * PurchaseConfirmView built on the same controller. Connection, unknown-host or timeout failures
 * open the character choice screen when a character is already stored. Every other case is shown
 * with a CharacterLoadListener.
 */
package app.schedule

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ChatErrorHandler(
    private val controller: BasePresenter
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // The argument must be an Exception; any other value, including null, makes this cast
        // throw.
        val throwable = p1 as Exception
        if (throwable is ApiException) {
            controller.view.showError(throwable, PurchaseConfirmView(controller))
            return
        }

        if (
            throwable is ConnectException ||
            throwable is UnknownHostException ||
            throwable is SocketTimeoutException
        ) {
            val character = SettingUtil.getAppCharacter()
            // Network failures with no stored character fall through to the general error display
            // below.
            if (character != null) {
                controller.view.showCharacterChoice()
                return
            }
        }

        controller.view.showError(throwable, CharacterLoadListener(controller))
    }
}
