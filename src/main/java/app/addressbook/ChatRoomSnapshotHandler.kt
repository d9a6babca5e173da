/*
 * Converts a chat room snapshot with toObject, reading pending server timestamps as their previous
 * value. Any conversion exception, including the one from a null snapshot, goes to onError. A
 * non-null result reports the constructor's rid, then stores the character and the rid in the
 * background.
 */
package app.addressbook

import app.character.CharacterRepository
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatRoomSnapshotHandler(
	val rid: String,
	private val onError: ((Throwable) -> Unit)?,
	private val onRoomId: ((String) -> Unit)?,
) : (DocumentSnapshot?) -> Unit {
	override fun invoke(snapshot: DocumentSnapshot?) {
		// 2. ドキュメント内のデータをFirestoreChatRoomResponseオブジェクトに変換する
		val paths: FirestoreChatRoomResponse?
		try {
			// SnapShot::toObject() を使って、データクラスに直接マッピングします。
			paths =
				snapshot!!.toObject(
					FirestoreChatRoomResponse::class.java,
					DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
				)
		} catch (e: Exception) {
			e.message
			onError?.invoke(e)
			return
		}

		// 3. 取得したデータがnullでないかチェックする
		if (paths != null) {
			onRoomId?.invoke(rid)

			// The caller is not blocked; replaceAll completes before insertEntries starts.
			CoroutineScope(Dispatchers.IO).launch {
				val character = paths.toDto()
				val repository = CharacterRepository()
				repository.replaceAll(listOf(character))
				repository.insertEntries(listOf(rid))
			}
		}
	}
}
