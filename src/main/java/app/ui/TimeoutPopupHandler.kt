/*
 * Exception callback that ignores the exception it gets and shows the network-timeout toast
 * message.
 */
package app.ui

import com.quanefen.sight.common.util.ToastUtil

internal object TimeoutPopupHandler : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        ToastUtil.showFormattedToast("popup_message_network_timeout", 0, null)
    }
}
