package app.schedule

import android.content.Context
import app.api.requests.ApiClient
import app.api.requests.BaseApiProvider
import app.sight.repository.AccountView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse

/**
 * Presenter of a talk room (a room of two characters). The room's push setting is the talk
 * room's own server setting.
 */
class ChatRoomAdapter(
    context: Context,
    rid: String,
    chatRoomView: AccountView
) : ChatRoomViewModel(context, rid, chatRoomView) {

    override fun setPushNotification(enabled: Boolean) {
        view.showLoading(true)
        ApiClient.instance.get().requestAsync(
            BaseApiProvider.ApiRequestData<FirestoreChatSetPushNotificationResponse>(
                requestApi = { headers ->
                    SightApplication.instance.firestoreChatService.setTalkRoomPushNotification(
                        headers, rid, FirestoreChatSetPushNotificationRequest(enabled)
                    )
                },
                onSuccess = { response ->
                    // The result is dropped when the room was never loaded or has been cleared.
                    if (detail != null && response != null) {
                        repository.updateFlag(rid, response.pushStatus)
                        view.setAccountEnabled(enabled)
                    }
                },
                onFailure = { e -> view.showAccountError(e, enabled) },
                onCompleted = { view.hideLoading() },
                disablePresetErrorDialog = false,
            )
        )
    }
}
