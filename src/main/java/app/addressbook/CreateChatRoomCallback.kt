/*
 * Sends a created room's rid to onRoomId; a null response instead produces an ApiException from a
 * cached entry's style.
 */
package app.addressbook

import app.activity.SightDataCache
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FirestoreChatTalkRoomCreateResponse

class CreateChatRoomCallback(
	private val onError: ((Throwable) -> Unit)?,
	private val onRoomId: ((String) -> Unit)?
) : (FirestoreChatTalkRoomCreateResponse?) -> Unit {

	override fun invoke(dataResponse: FirestoreChatTalkRoomCreateResponse?) {
		if (dataResponse != null) {
			onRoomId?.invoke(dataResponse.data.rid)
		} else {
			// レスポンスがnullの場合のエラー処理
			val entry = SightDataCache.findEntryByKey(
				"SERVER_ERROR_API_CHAT_NOT_MEMBER"
			)
			// With no entry for the key, the exception gets a null style.
			onError?.invoke(
				ApiException(
					entry?.style
				)
			)
		}
	}
}
